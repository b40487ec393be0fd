/*
 * Draws a solid colored line below list rows. getItemOffsets reserves divider pixels under each
 * qualifying row, and onDraw paints the line into that gap, inset by the left and right paddings.
 * Both methods apply the same rule, so rows before startPos get neither space nor line, and
 * neither does the last row when needBottom is false. The color and paddings are resolved once, in
 * the constructor.
 */
package com.melnerio.app.base.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaratra.utils.DensityUtils;

public class LineColorDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    /**
     * Line thickness in pixels; unlike the paddings it is used without dp conversion.
     */
    private int divider = 1;
    private Drawable drawable;
    private int leftPadding;
    private int rightPadding;
    /**
     * Adapter position of the first row that gets a divider; earlier rows get none.
     */
    private int startPos;
    private boolean needBottom;

    /**
     * The divider starts at position 0 and is 1px thick.
     */
    public LineColorDecoration(Context context, int colorRes, int leftDp, int rightDp,boolean needBottom) {
        this(context, 0, 1, colorRes, leftDp, rightDp,needBottom);
    }

    /**
     * Same as above, but the line is always drawn under the last row too.
     */
    public LineColorDecoration(Context context,int colorRes, int leftDp, int rightDp) {
        this(context,0, 1, colorRes, leftDp, rightDp,true);
    }

    /**
     *
     * @param dividerSize 分的宽度
     * @param colorRes 分割线的颜色
     * @param leftDp 分割线左边的距离
     * @param rightDp  分割线右边的距离
     * @param needBottom 是否显示最后一个底部边界
     */
    public LineColorDecoration(Context context, int startPos,int dividerSize, int colorRes, int leftDp, int rightDp,boolean needBottom) {
        this.context = context;
        this.divider = dividerSize;
        drawable = new ColorDrawable(context.getResources().getColor(colorRes));
        // Paddings are given in dp and stored as pixels, the unit that Drawable bounds use.
        leftPadding = DensityUtils.dip2px(context, leftDp);
        rightPadding = DensityUtils.dip2px(context, rightDp);
        this.startPos = startPos;
        this.needBottom = needBottom;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // RecyclerView returns NO_POSITION (-1) for a view not tied to an adapter position, which
        // falls into the first branch whenever startPos is zero or more.
        int position = parent.getChildAdapterPosition(view);
        if(position<startPos){
            outRect.set(0, 0, 0,0);
        }else if(!needBottom && position == parent.getAdapter().getItemCount()-1){
            // With 5 items and needBottom false, position 4 gets no bottom space, while positions
            // 0 to 3 each get divider pixels.
            outRect.set(0, 0, 0,0);
        }else {
            // Only the bottom edge is offset, leaving room for the line under the row.
            outRect.set(0, 0, 0, divider);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        if (drawable == null) {
            return;
        }
        // Lines run horizontally from leftPadding to rightPadding short of the parent's right
        // edge.
        int left = leftPadding;
        int right = parent.getWidth() - rightPadding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewAdapterPosition();
            // Same test as in getItemOffsets, so a line is drawn only where space was reserved;
            // the adapter must be set when needBottom is false.
            if (position >= startPos && (needBottom || position != parent.getAdapter().getItemCount()-1)) {
                // Starting below the bottom margin places the line inside the offset gap rather
                // than over the row's content.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider;
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            }
        }
    }
}
