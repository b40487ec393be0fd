package decoration;

import android.content.Context;

/**
 * A grid of spanCount columns spaced in dp: the same space both ways, or horizontal and vertical
 * spaces with their own edge flags.
 */
public class GridSpacingDecoration extends GridSpaceItemDecoration {

    public GridSpacingDecoration(Context context, int spanCount, int spacingDp) {
        super(0, dp(context, spacingDp), dp(context, spacingDp), false, false, 0, 0, spanCount);
    }

    public GridSpacingDecoration(Context context, int spanCount, int horizontalDp, int verticalDp,
                                 boolean includeHorizontalEdge, boolean includeVerticalEdge) {
        super(0, dp(context, horizontalDp), dp(context, verticalDp), includeHorizontalEdge, includeVerticalEdge,
                0, 0, spanCount);
    }

    protected GridSpacingDecoration(int horizontalSpace, int verticalSpace, boolean includeEdge) {
        super(0, horizontalSpace, verticalSpace, includeEdge, includeEdge, 0, 0, 0);
    }
}
