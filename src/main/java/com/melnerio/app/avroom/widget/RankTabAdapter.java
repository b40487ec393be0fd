/*
 * Supplies the rank tab strip: tab titles, a short white underline indicator, and title views that
 * report clicks by index. The tab set is fixed when the adapter is built: day and week tabs
 * always, plus a month tab when isAnchor is true. Clicking a title only calls the registered
 * OnTabSelectedListener, so switching pages is left to whoever listens.
 */
package com.melnerio.app.avroom.widget;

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

import com.quaratra.utils.DensityUtils;

import navigator.CommonNavigatorAdapter;
import navigator.IndicatorTitleView;
import navigator.IndicatorView2;

public class RankTabAdapter extends CommonNavigatorAdapter {

    private OnTabSelectedListener listener;

    private List<String> titles;

    /**
     * getCount returns 2 without the month tab and 3 with it; indexes passed to getTitleView and
     * onTabSelected follow this order: day 0, week 1, month 2.
     */
    public RankTabAdapter(boolean isAnchor) {
        titles = new ArrayList<>();
        titles.add("日榜");
        titles.add("周榜");
        if (isAnchor){
            titles.add("月榜");
        }

    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IndicatorView2 getIndicator(Context context) {
        // In MODE_EXACTLY the line keeps its set 9dp width rather than spanning the title; it is
        // 3dp tall with 1.5dp rounded ends.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(DensityUtils.dip2px(context, 3));
        indicator.setRoundRadius(DensityUtils.dip2px(context, 1.5f));
        indicator.setLineWidth(DensityUtils.dip2px(context, 9));
        indicator.setColors(Color.parseColor("#FFFFFF"));
        indicator.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return indicator;
    }

    @Override
    public IndicatorTitleView getTitleView(Context context, final int index) {
        // Unselected titles use half-transparent white and the selected title solid white, at 14
        // text size.
        BadgeScaleTransitionPagerTitleView titleView = new BadgeScaleTransitionPagerTitleView(context);
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.white_transparent_50));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
        titleView.setMinScale(1f);
        titleView.setTextSize(14);
        titleView.setText(titles.get(index));
        // The index is captured per title view, so each click reports its own tab position.
        titleView.setOnClickListener(v -> onTitleClick(index, v));
        return titleView;
    }

    private void onTitleClick(int index, View view) {
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectedListener {

        void onTabSelected(int index);
    }
}
