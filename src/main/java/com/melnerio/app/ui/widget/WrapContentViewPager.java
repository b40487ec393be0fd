/*
 * Makes the pager as tall as the child at the current item index plus vertical padding, instead of
 * taking whatever height the parent offers.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class WrapContentViewPager extends ViewPager {
    public WrapContentViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int index = getCurrentItem();
        View child = getChildAt(index);
        if (child != null) {
            // An UNSPECIFIED height lets the child report its natural height; a child of 240 with
            // 8 padding top and bottom gives an exact height of 256. With no child at that index,
            // the incoming height spec is passed on unchanged.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight() + (getPaddingBottom() + getPaddingTop());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
