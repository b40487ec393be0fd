/*
 * A horizontal scroll row whose menu can be swiped open and snaps fully open or closed on release.
 * The only child must be a LinearLayout, with the menu view at index 1. The first measure pass
 * fixes the menu width at 63dp. The touch handler uses that width to choose the snap target.
 */
package com.melnerio.app.avroom.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quaratra.utils.DensityUtils;

/**
 * <p> 滑动menu自定义的View </p>
 */
public class SliddingView extends HorizontalScrollView {

    //菜单
    private View menuView;

    //菜单布局宽度
    private int menuWidth;
    private LinearLayout contentLayout;
    //是否对menu 进行填充
    private boolean menuInitialized;

    /**
     * 测量当前View的大小和菜单布局的宽度
     *
     * @param widthMeasureSpec  确定水平方向上的大小
     * @param heightMeasureSpec 确定垂直方向上的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout must already hold the content LinearLayout with at least two children here,
        // or the child lookups fail. The flag limits the width setup to the first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 填充内容
        if (menuInitialized == false) {
            menuInitialized = true;
            contentLayout = (LinearLayout) getChildAt(0);
            // 菜单
            menuView = contentLayout.getChildAt(1);
            // 根据控件的宽度
            ViewGroup.LayoutParams menuLayoutParams = menuView.getLayoutParams();
            // menuWidth keeps the pixel value that the release snap compares against.
            menuLayoutParams.width = DensityUtils.dip2px(getContext(), 63); // 动态指定控件宽度！单位dp
            menuWidth = menuLayoutParams.width;
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动
                break;
            case MotionEvent.ACTION_UP:
                // 抬起
                // 判断滚动离左侧的距离
                int scrollX = getScrollX();
                // Snaps open once the row is scrolled at least half the menu width. For a 190 px
                // menu the threshold is 95, so 95 opens it and 94 closes it.
                if (scrollX >= menuWidth / 2) {
                    smoothScrollTo(menuWidth, 0);
                } else {
                    smoothScrollTo(0, 0);
                }
                // Returning true skips the superclass's own release handling, so the snap replaces
                // any fling. Down and move events still reach the superclass for normal dragging.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    protected SliddingView() {
        super(null);
    }
}
