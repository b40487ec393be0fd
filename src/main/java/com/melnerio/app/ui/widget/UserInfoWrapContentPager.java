/*
 * Makes a pager whose height follows the child at its current item index: that child is measured
 * with unbounded height, index 1 gets a height floor, and the result is passed on as an exact
 * height.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class UserInfoWrapContentPager extends ViewPager {
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int index = getCurrentItem();
        View child = getChildAt(index);
        // When no child sits at that index, the incoming height spec passes through unchanged.
        if (child != null) {
            // An UNSPECIFIED height lets the child report its natural height instead of the
            // pager's.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            // Index 1 gets at least 80% of the screen height, e.g. 1600px on a 2000px screen.
            if (index == 1 && h < ScreenUtil.screenHeight * .8) {
                h = (int) (ScreenUtil.screenHeight * .8);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected UserInfoWrapContentPager() {
        super(null);
    }

    public UserInfoWrapContentPager(Context context) {
        super(context);
    }

    public UserInfoWrapContentPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
