/*
 * Measures the grid to its full content height, so it can sit inside a scrolling parent and show
 * every row without its own scrolling.
 */
package com.melnerio.app.ui.widget;

import android.widget.GridView;

public class GridViewWithoutScroll extends GridView {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新计算高度，参数一为显示宽度，参数二 为最大显示高度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits the 30 size bits a MeasureSpec leaves after its two mode
        // bits.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    protected GridViewWithoutScroll() {
        super(null);
    }
}
