package com.melnerio.app.ui.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager listener whose three callbacks do nothing, so a screen overrides only the ones it
 * needs.
 */
public class OnPageChangeListenerAdapter implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
