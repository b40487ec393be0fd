package app.decoration;

import android.content.Context;

import decoration.GridSpaceItemDecoration;

/**
 * A grid spaced horizontalDp between columns and verticalDp between rows, nothing outside.
 */
public class GridSpaceDecoration extends GridSpaceItemDecoration {

    public GridSpaceDecoration(Context context, int horizontalDp, int verticalDp) {
        super(0, dp(context, horizontalDp), dp(context, verticalDp), false);
    }
}
