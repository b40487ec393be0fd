/*
 * Measures the list to its full content height, so it can sit inside a scrolling parent and show
 * every row. The height spec becomes AT_MOST of Integer.MAX_VALUE >> 2, the largest size the 30
 * size bits of a MeasureSpec hold.
 */
package com.melnerio.app.ui.widget;

import android.widget.ListView;

public class ListViewWithoutScroll extends ListView {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新计算高度，参数一为显示宽度，参数二 为最大显示高度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    protected ListViewWithoutScroll() {
        super(null);
    }
}
