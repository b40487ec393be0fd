/*
 * Supplies the titles and the line indicator for a pager tab strip built on
 * CommonNavigatorAdapter. One scaling title view is created per entry in the title list, and a tap
 * on it is forwarded with its position to the registered OnTitleClickListener. Text size and
 * minimum scale are read each time a title view is built, so the setters affect only views built
 * after they are called.
 */
package com.melnerio.app.ui.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melnerio.app.R;
import com.melnerio.app.ui.widget.XRecyclerView.ScaleTransitionPagerTitleView;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.List;

import navigator.CommonNavigatorAdapter;
import navigator.IndicatorTitleView;
import navigator.IndicatorView2;
import com.quaratra.utils.DensityUtils;

public class TitleNavigatorAdapter extends CommonNavigatorAdapter {
    private OnTitleClickListener titleClickListener;
    private int textSize = 16;
    private float minScale = 0.75f;
    private boolean indicatorEnabled = true;
    private final Context context;
    private final List<? extends CharSequence> titles;

    /**
     * Does nothing when no listener is registered; the clicked view argument is ignored and the
     * title view itself is passed on.
     */
    private void handleTitleClick(int position, ScaleTransitionPagerTitleView view, View clickedView) {
        if (titleClickListener != null) {
            this.titleClickListener.onTitleSelected(position, view);
        }
    }

    @Override
    public int getCount() {
        // A null title list counts as zero tabs.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IndicatorView2 getIndicator(Context context) {
        // With indicatorEnabled false the strip gets no indicator view.
        if (!indicatorEnabled) {
            return null;
        }
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        // Dimensions here are converted with the context given to the constructor, not the one
        // passed to this method.
        indicator.setLineHeight(DensityUtils.dpToPx(this.context, 10.0d));
        indicator.setRoundRadius(DensityUtils.dpToPx(this.context, 7.0d));
        indicator.setColors(Color.parseColor("#FFE710"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gravity END with a zero bottom margin places the line at the trailing edge of its frame.
        params.gravity = Gravity.END;
        params.bottomMargin = DensityUtils.dpToPx(this.context, 0.0d);
        indicator.setLayoutParams(params);
        return indicator;
    }

    @Override
    public IndicatorTitleView getTitleView(Context c, final int position) {
        // position indexes titles directly, so it must lie within 0 to getCount() minus 1.
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(c, true);
        titleView.setNormalColor(ContextCompat.getColor(c, R.color.color_40_333333));
        titleView.setSelectedColor(ContextCompat.getColor(c, R.color.color_333333));
        titleView.setMinScale(minScale);
        titleView.setTextSize(textSize);
        // 12dp of horizontal padding on each side widens the tap area and spaces the tabs apart.
        int paddingX = DensityUtils.dpToPx(c, 12.0d);
        titleView.setPadding(paddingX, 0, paddingX, 0);
        titleView.setText(titles.get(position));
        titleView.setOnClickListener(v ->
                handleTitleClick(position, titleView, v));
        return titleView;
    }

    /**
     * The callback receives the tab position and the title view that was tapped.
     */
    public interface OnTitleClickListener {
        void onTitleSelected(int i, TextView textView);
    }

    public TitleNavigatorAdapter(Context context, List<? extends CharSequence> list) {
        this.context = context;
        this.titles = list;
    }

    public void setMinScale(float f) {
        this.minScale = f;
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.titleClickListener = onTitleClickListener;
    }

    public void setTextSize(int i) {
        this.textSize = i;
    }
}
