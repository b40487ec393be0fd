package decoration;

import android.content.Context;

/**
 * GridSpacingDecoration as some screens name it; it also takes pixel spaces directly.
 */
public class GridSpacingItemDecoration extends GridSpacingDecoration {

    public GridSpacingItemDecoration(Context context, int spanCount, int spacingDp) {
        super(context, spanCount, spacingDp);
    }

    public GridSpacingItemDecoration(int horizontalSpace, int verticalSpace, boolean includeEdge) {
        super(horizontalSpace, verticalSpace, includeEdge);
    }
}
