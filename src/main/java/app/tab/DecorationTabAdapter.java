/*
 * Builds the navigator's tab titles and its single underline indicator from the TabInfo list given
 * to the constructor. The navigator calls getCount, then getTitleView for each index, then
 * getIndicator once. The list is kept as given, so changes to it show only when the navigator asks
 * again. Taps reach only the listener set last.
 */
package app.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnerio.app.decoration.view.widgets.BadgeScaleTransitionPagerTitleView;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.melnerio.core.home.bean.TabInfo;
import com.quaratra.utils.DensityUtils;

import java.util.List;

import navigator.CommonNavigatorAdapter;
import navigator.IndicatorTitleView;
import navigator.IndicatorView2;

/**
 * Tabs of the decoration store and of "my decorations": one title per TabInfo, each with the
 * badge dot of BadgeScaleTransitionPagerTitleView (id car_badge); a tap hands the tab's index to
 * the listener.
 */
public class DecorationTabAdapter extends CommonNavigatorAdapter {

    /**
     * The views below are built with the context the navigator passes in, not with this field.
     */
    private final Context context;
    private final List<TabInfo> tabs;
    private TabClickListener tabClickListener;

    public DecorationTabAdapter(Context context, List<TabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs. getTitleView reads the list at an index, so it may only
        // be called for indexes below this count.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IndicatorTitleView getTitleView(Context context, int index) {
        BadgeScaleTransitionPagerTitleView titleView = new BadgeScaleTransitionPagerTitleView(context);
        // Unselected titles use the lighter grey and the selected title uses the darker grey.
        titleView.setNormalColor(Color.parseColor("#999999"));
        titleView.setSelectedColor(Color.parseColor("#333333"));
        titleView.setMinScale(0.9f);
        titleView.setTextSize(16);
        titleView.setText(tabs.get(index).getName());
        // The lambda captures index, so each title reports its own position. A tap made before any
        // listener is set does nothing.
        titleView.setOnClickListener(v -> {
            if (tabClickListener != null) {
                tabClickListener.selectPage(index);
            }
        });
        return titleView;
    }

    @Override
    public IndicatorView2 getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY pairs with the 16 dp line width set below, so the line keeps that width
        // whatever the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // Sizes are given in dp and converted to pixels for the screen, so the line is 3 dp tall
        // with 2 dp corners.
        indicator.setLineHeight(DensityUtils.dipToPx(context, 3));
        indicator.setRoundRadius(DensityUtils.dipToPx(context, 2));
        indicator.setLineWidth(DensityUtils.dipToPx(context, 16));
        indicator.setColors(Color.parseColor("#8A5CF5"));
        // The indicator fills its parent in both directions.
        indicator.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return indicator;
    }

    public interface TabClickListener {
        void selectPage(int position);
    }
}
