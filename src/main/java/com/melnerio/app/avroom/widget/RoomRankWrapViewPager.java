/*
 * A ViewPager for room rank pages with a fixed height and no swiping. Its height comes from two
 * thirds of the screen height instead of from the parent. Touch events are never handled, so pages
 * change only when code sets them.
 */
package com.melnerio.app.avroom.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

/**
 * <p>房间榜单ViewPager</p>
 */
public class RoomRankWrapViewPager extends ViewPager {
    private Context context;

    private int fixedHeight;

    /**
     * Each child is measured with an AT_MOST cap of two thirds of the screen, and any shorter
     * child is raised to that value. The pager therefore takes exactly that height whenever it has
     * at least one child, and 0 with none.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //下面遍历所有child的高度
        int height = 0;
        fixedHeight = getMinHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.AT_MOST));
            int h = child.getMeasuredHeight();
            if (h < fixedHeight) h = fixedHeight;
            if (h > height) height = h;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /* 重写使得ViewPage 不能进行左右滑动  */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /* 重写使得ViewPage 不能进行左右滑动  */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * The integer division comes first, so a 1000 px tall screen gives 333*2=666. Without a
     * WindowManager the fallback is 800 px.
     */
    private int getMinHeight() {
        int height = 800;
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            height = (outMetrics.heightPixels / 3) * 2;
            return height;
        }
        return height;
    }

    protected RoomRankWrapViewPager() {
        super(null);
    }
}
