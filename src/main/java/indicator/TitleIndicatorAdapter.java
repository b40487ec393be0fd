/*
 * Gives a CommonNavigator two fixed tabs and a short rounded line under the selected one. Each
 * title moves between grey and dark text as its tab is selected or left. A tap passes the tab's
 * index to the OnItemClickListener.
 */
package indicator;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.quaratra.utils.DensityUtils;

import navigator.CommonNavigatorAdapter;
import navigator.IndicatorTitleView;
import navigator.IndicatorView2;

/**
 * The two tabs of the gift bills: gifts, then radish gifts; a tap reports the tab's index.
 */
public class TitleIndicatorAdapter extends CommonNavigatorAdapter {

    /**
     * Fixed order: index 0 is gifts and 1 is radish; getCount follows this array's length.
     */
    private final String[] titles = {"礼物", "萝卜"};
    /**
     * May be set after the title views exist, since each click reads the field at tap time; while
     * it is null, taps are dropped.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public IndicatorTitleView getTitleView(Context context, int index) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setNormalColor(Color.parseColor("#999999"));
        titleView.setSelectedColor(Color.parseColor("#333333"));
        titleView.setTextSize(15);
        titleView.setText(titles[index]);
        // The tap only reports the index; this adapter changes no selection itself.
        titleView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(index);
            }
        });
        return titleView;
    }

    @Override
    public IndicatorView2 getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed 16 dp width set below rather than at the
        // title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(DensityUtils.dipToPx(context, 3));
        indicator.setLineWidth(DensityUtils.dipToPx(context, 16));
        indicator.setRoundRadius(DensityUtils.dipToPx(context, 2));
        indicator.setColors(Color.parseColor("#8A5CF5"));
        // Fills the container the navigator places the indicator in.
        indicator.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return indicator;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
