package com.melnerio.app.ui.widget.magicindicator;

/**
 * What a MagicIndicator shows: it gets the pager's callbacks from the indicator.
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
