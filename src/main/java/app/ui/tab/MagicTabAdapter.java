/*
 * Builds plain text titles and one underline indicator for the navigator from a list of strings.
 * The navigator calls getCount, then a title view for each index, then the indicator. The
 * indicator's sizes are given in dp and turned into pixels with the screen density. A tap reports
 * its index only through the listener set last.
 */
package app.ui.tab;

import android.content.Context;
import android.graphics.Color;

import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.List;

import navigator.CommonNavigatorAdapter;
import navigator.IndicatorTitleView;
import navigator.IndicatorView2;

/**
 * Plain text tabs with a line under the selected one; a tap reports the tab's index to the
 * listener.
 */
public class MagicTabAdapter extends CommonNavigatorAdapter {

    private final List<String> titles;
    /**
     * Stored in dp; getIndicator multiplies it by density.
     */
    private final int lineInsetDp;
    private OnTabSelectListener listener;

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }

    /**
     * lineInsetDp: how far the line stays in from each side of its tab.
     */
    public MagicTabAdapter(List<String> titles, int lineInsetDp) {
        this.titles = titles;
        this.lineInsetDp = lineInsetDp;
    }

    public void setListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list means no tabs, so getTitleView is never asked for an index.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IndicatorTitleView getTitleView(Context context, int index) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setText(titles.get(index));
        titleView.setTextSize(15);
        titleView.setNormalColor(Color.parseColor("#999999"));
        titleView.setSelectedColor(Color.parseColor("#333333"));
        // Each lambda keeps its own index. With no listener set, the tap is ignored.
        titleView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTabSelected(index);
            }
        });
        return titleView;
    }

    @Override
    public IndicatorView2 getIndicator(Context context) {
        // density is pixels per dp. At 3.0 the 3 dp line is 9 px tall, and an inset of 10 dp
        // becomes 30 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_MATCH_EDGE stretches the line across its tab, and the X offset below pulls each end
        // inward.
        indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
        indicator.setLineHeight(3 * density);
        indicator.setRoundRadius(1.5f * density);
        indicator.setXOffset(lineInsetDp * density);
        indicator.setColors(Color.parseColor("#7B5BFF"));
        return indicator;
    }
}
