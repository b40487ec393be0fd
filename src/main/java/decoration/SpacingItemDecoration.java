package decoration;

import android.content.Context;

/**
 * SpaceItemDecoration as the anchor card names it: spaceDp between the items.
 */
public class SpacingItemDecoration extends SpaceItemDecoration {

    public SpacingItemDecoration(Context context, int spaceDp) {
        super(context, spaceDp);
    }
}
