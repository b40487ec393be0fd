package navigator;

import java.util.List;

import position.ItemBounds;

/**
 * The indicator a navigator draws under its titles; it follows the pager's scroll.
 */
public interface IndicatorView2 {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void setPositionData(List<ItemBounds> dataList);
}
