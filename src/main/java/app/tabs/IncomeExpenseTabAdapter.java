/*
 * Feeds a navigator tab strip with two fixed tabs, one for income and one for expense. Title views
 * switch colour on selection, and a click passes that tab's index to an optional listener; the
 * adapter itself changes no selection. The indicator has zero height, width and radius, so its
 * line takes up no area despite its colour.
 */
package app.tabs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.melnerio.app.R;
import com.melnerio.app.decoration.view.widgets.BadgeScaleTransitionPagerTitleView;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

import navigator.CommonNavigatorAdapter;
import navigator.IndicatorTitleView;
import navigator.IndicatorView2;
import com.quaratra.utils.DensityUtils;

public class IncomeExpenseTabAdapter extends CommonNavigatorAdapter {
    /**
     * Filled only in the constructor, so the count is always 2 and the title indices are 0 and 1.
     */
    private List<String> titles = new ArrayList<>();
    private OnTabClickListener tabClickListener;

    public IncomeExpenseTabAdapter() {
        titles.add("收入");
        titles.add("支出");
    }

    /**
     * With no listener set, clicks are ignored.
     */
    private void onTabClicked(int pos, View v) {
        if (tabClickListener != null) {
            tabClickListener.onTabSelected(pos);
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IndicatorView2 getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // All three line dimensions are 0dp, so the line is sized to nothing even in exact mode.
        indicator.setLineHeight(DensityUtils.dipToPx(context, 0));
        indicator.setRoundRadius(DensityUtils.dipToPx(context, 0));
        indicator.setLineWidth(DensityUtils.dipToPx(context, 0));
        indicator.setColors(Color.parseColor("#FF894F"));
        indicator.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return indicator;
    }

    @Override
    public IndicatorTitleView getTitleView(Context context, int index) {
        BadgeScaleTransitionPagerTitleView simplePagerTitleView = new BadgeScaleTransitionPagerTitleView(context);
        // Unselected titles use color_B3FFFFFF and the selected title uses white.
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_B3FFFFFF));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
        simplePagerTitleView.setMinScale(1.0f);
        simplePagerTitleView.setTextSize(16);
        simplePagerTitleView.setText(titles.get(index));
        // The lambda captures index, so each title reports its own position when clicked.
        simplePagerTitleView.setOnClickListener(v -> onTabClicked(index, v));
        return simplePagerTitleView;
    }

    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void setOnTabClickListener(OnTabClickListener l) {
        this.tabClickListener = l;
    }

    public interface OnTabClickListener {
        void onTabSelected(int position);
    }
}
