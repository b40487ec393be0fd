/*
 * Works out each item's gap in getItemOffsets from its adapter position and the column count. The
 * count comes from a fixed spanCount, from the grid layout manager, or from the item count for a
 * horizontal list. The left and right gaps are split across columns so that every column gets
 * equal width. onDraw calls getItemOffsets again for each visible child and fills the row gap
 * below it and a horizontalSpace strip to its right.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spaces the items of a grid or list: horizontalSpace between columns, verticalSpace between rows,
 * and the same around the outside where the edge flags say so. A horizontal list counts its items
 * as columns. With a colour other than 0 the gaps are painted in it, the row gaps inset by
 * insetStart and insetEnd (a divider line).
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;
    private final boolean includeHorizontalEdge;
    private final boolean includeVerticalEdge;
    private final int insetStart;
    private final int insetEnd;
    private final int spanCount;
    /**
     * Null when the colour is 0; onDraw then draws nothing, and only the offsets take effect.
     */
    private final Paint paint;
    /** Reused by onDraw for each child's offsets. */
    private final Rect offsets = new Rect();

    public GridSpaceItemDecoration(int color, int horizontalSpace, int verticalSpace, boolean includeEdge) {
        this(color, horizontalSpace, verticalSpace, includeEdge, 0, 0);
    }

    public GridSpaceItemDecoration(int color, int horizontalSpace, int verticalSpace, boolean includeEdge,
                                   int insetStart, int insetEnd) {
        // One edge flag sets both directions, and a spanCount of 0 defers the column count to the
        // layout manager.
        this(color, horizontalSpace, verticalSpace, includeEdge, includeEdge, insetStart, insetEnd, 0);
    }

    /**
     * spanCount 0 takes the columns from the list's layout manager.
     */
    protected GridSpaceItemDecoration(int color, int horizontalSpace, int verticalSpace, boolean includeHorizontalEdge,
                                      boolean includeVerticalEdge, int insetStart, int insetEnd, int spanCount) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.includeHorizontalEdge = includeHorizontalEdge;
        this.includeVerticalEdge = includeVerticalEdge;
        this.insetStart = insetStart;
        this.insetEnd = insetEnd;
        this.spanCount = spanCount;
        if (color != 0) {
            paint = new Paint();
            paint.setColor(color);
        } else {
            paint = null;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Children without an adapter position get no offsets, for example while being removed.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // A plain horizontal LinearLayoutManager lays every item in one row, so each item is its
        // own column. Math.max keeps the divisor at least 1 when the item count is 0.
        boolean horizontalList = manager instanceof LinearLayoutManager && !(manager instanceof GridLayoutManager)
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
        int columns = horizontalList ? Math.max(count, 1) : columns(manager);
        int column = position % columns;
        int row = position / columns;
        // The last row holds the last item. With 7 items in 3 columns, (7-1)/3 = 2, so positions 6
        // and up are in the last row.
        boolean lastRow = row == (count - 1) / columns;
        if (includeHorizontalEdge) {
            // With edges, each column's left and right sum to horizontalSpace*(columns+1)/columns.
            // Example: 3 columns, space 30 gives left/right 30/10, 20/20 and 10/30. Every column
            // therefore loses 40 and the gaps between columns are 30.
            outRect.left = horizontalSpace - column * horizontalSpace / columns;
            outRect.right = (column + 1) * horizontalSpace / columns;
        } else {
            // Without edges, the same 3 columns and space 30 give 0/20, 10/10 and 20/0. The outer
            // edges stay flush and each inner gap is 30.
            outRect.left = column * horizontalSpace / columns;
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace / columns;
        }
        // Only the first row can get a top gap. Rows are kept apart by the bottom gap of the row
        // above.
        outRect.top = row == 0 ? (includeVerticalEdge ? verticalSpace : 0) : 0;
        outRect.bottom = lastRow ? (includeVerticalEdge ? verticalSpace : 0) : verticalSpace;
    }

    private int columns(RecyclerView.LayoutManager manager) {
        if (spanCount > 0) {
            return spanCount;
        }
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        // One column covers a vertical list and any other layout manager.
        return 1;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            offsets.setEmpty();
            // The gaps are recomputed rather than read from the RecyclerView so that the painted
            // rectangles match the offsets.
            getItemOffsets(offsets, child, parent, state);
            if (offsets.bottom > 0) {
                // The row gap is painted across the child's width, shortened by insetStart and
                // insetEnd.
                canvas.drawRect(child.getLeft() + insetStart, child.getBottom(), child.getRight() - insetEnd,
                        child.getBottom() + offsets.bottom, paint);
            }
            if (horizontalSpace > 0) {
                // The strip is always horizontalSpace wide at each child's right, whatever that
                // column's actual right offset is.
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + horizontalSpace,
                        child.getBottom(), paint);
            }
        }
    }

    /** dp in pixels on this screen. */
    protected static int dp(android.content.Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
