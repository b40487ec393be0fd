/*
 * Navigator adapter that gives a MagicIndicator one title view per TabInfo and a single line
 * indicator under the selected tab. Each title view reports its index through TabSelectListener
 * when tapped, and the host uses that to move its pager. A null tab list counts as zero tabs.
 */
package app.dialog3;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.melnerio.app.R;
import com.melnerio.app.decoration.view.widgets.BadgeScaleTransitionPagerTitleView;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.melnerio.core.home.bean.TabInfo;

import java.util.List;

import com.quaratra.utils.DensityUtils;
import navigator.CommonNavigatorAdapter;
import navigator.IndicatorTitleView;
import navigator.IndicatorView2;

public class WorldTabAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabInfo> tabs;
    private int bottomMargin;

    /**
     * bottomMargin is in pixels and goes into the indicator's layout params.
     */
    public WorldTabAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        return null == tabs ? 0 : tabs.size();
    }

    @Override
    public IndicatorView2 getIndicator(Context context) {
        // The line is 3dp high, 12dp wide and rounded at 1.5dp, in the app colour. Sizes are
        // converted with the stored context, while the colour resource comes from the parameter's
        // context.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(DensityUtils.dp2px(this.context, 3.0));
        indicator.setRoundRadius(DensityUtils.dp2px(this.context, 1.5));
        indicator.setLineWidth(DensityUtils.dp2px(this.context, 12.0));
        indicator.setColors(context.getResources().getColor(R.color.appColor));
        // Fills both directions. bottomMargin lifts the line off the bottom edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = bottomMargin;
        indicator.setLayoutParams(layoutParams);
        return indicator;
    }

    @Override
    public IndicatorTitleView getTitleView(Context context, final int index) {
        BadgeScaleTransitionPagerTitleView simplePagerTitleView = new BadgeScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_B3B3B3));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.color_333333));
        simplePagerTitleView.setMinScale(1.0f);
        simplePagerTitleView.setTextSize(16);
        simplePagerTitleView.setText(tabs.get(index).getName());
        simplePagerTitleView.setOnClickListener(view -> onTabClick(index, view));
        return simplePagerTitleView;
    }

    private void onTabClick(int index, View v) {
        // Taps that arrive before a listener is set are dropped.
        if (null != listener) {
            listener.onTabSelected(index);
        }
    }

    public void setTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    private TabSelectListener listener;

    public interface TabSelectListener {
        void onTabSelected(int index);
    }
}
