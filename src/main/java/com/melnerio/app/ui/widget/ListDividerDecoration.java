/*
 * Draws solid dividers between RecyclerView items in a fixed color and thickness. getItemOffsets
 * reserves dividerSize pixels below each item in vertical mode, or to its right in horizontal
 * mode. onDraw then paints a rectangle into that gap for every attached child, spanning the list's
 * inner width or height between its paddings. The orientation set in the constructor drives both
 * steps, so the reserved space and the drawn rectangles stay in step.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    //方向
    private int orientation = RecyclerView.VERTICAL;
    //分割线大小
    private int dividerSize = 1;
    private Paint dividerPaint;


    /**
     * The color argument is a color resource id resolved through the context's resources, not an
     * ARGB value, and size is used directly as a pixel count for both offsets and rectangles.
     */
    public ListDividerDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.dividerSize = size;
        // Only RecyclerView.VERTICAL or RecyclerView.HORIZONTAL are accepted; any other value
        // throws before the paint is created.
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        TypedValue.applyDimension(size, 1.0F, context.getResources().getDisplayMetrics());
        //创建画笔
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置画笔的颜色
        dividerPaint.setColor(context.getResources().getColor(color));
        //设置画笔风格
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //如果是纵向，就在底部绘制指定大小的空白
        if (orientation == RecyclerView.VERTICAL) {
            // The offset adds space after each item, including the last one, and this is the space
            // the drawing methods fill.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            //如果是横向，就在右边绘制指定大小的空白
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // Each vertical divider runs the full inner height of the list, from the top padding to
        // the measured height minus the bottom padding.
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View childView = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
            // The divider starts past the child's right margin, so a child with right 300,
            // rightMargin 4 and dividerSize 2 gets a divider covering x 304 to 306, inside the gap
            // reserved by getItemOffsets.
            int left = childView.getRight() + layoutParams.rightMargin;
            int right = left + dividerSize;

            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View childView = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
            // With a child bottom of 200, bottomMargin 8 and dividerSize 2, the divider covers y
            // 208 to 210 across the list's inner width.
            int top = childView.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
