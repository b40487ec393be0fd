/*
 * Shows topic lists in pages, one per category, under a scrolling tab bar. onCreate first installs
 * a single placeholder page for category "0", shows the loading state and asks the presenter for
 * categories. showCategories then rebuilds the tabs and pages and preselects the category passed
 * to start. Empty or failed results show a no-data or reload page instead. The hideStatusPending
 * flag makes the first non-empty category list clear the loading page, even when it arrives after
 * an empty result or a reload.
 */
package com.melnerio.app.talsalin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import topic.TopicListFragment;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.talsalin.presenter.TalsaLinPresenter;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.melnerio.core.talsalin.bean.TalsaLinCategoryInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;

import app.talsalin.view.TalsaLinCategoryView;

import room2.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import indicator.MagicIndicatorBinder;

import navigator.CommonNavigatorAdapter;
import navigator.IndicatorTitleView;
import navigator.IndicatorView2;

import com.quaratra.utils.DensityUtils;

/**
 * PS: 更多话题
 */
@CreatePresenter(TalsaLinPresenter.class)
public class AllTopicActivity extends BaseMvpActivity<TalsaLinCategoryView, TalsaLinPresenter> implements TalsaLinCategoryView {

    /**
     * Category to preselect; -1 when start was given none.
     */
    private int talsaLinCategoryId;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<TalsaLinCategoryInfo> categories;
    /**
     * True from onCreate until a non-empty category list has been shown, then cleared so
     * hideStatus runs only once.
     */
    private boolean hideStatusPending;

    /**
     * A null or zero category is left out of the intent, so onCreate reads the default -1 and the
     * pager opens on its first tab.
     */
    public static void start(Context context, Integer category) {
        Intent intent = new Intent(context, AllTopicActivity.class);
        if (category != null && category != 0) {
            intent.putExtra("talsaLinCategoryId", category);
        }
        context.startActivity(intent);
    }

    private void initViews() {
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void showCategories(final List<TalsaLinCategoryInfo> newCategories) {
        // An empty list shows the no-data page and keeps the current pages and the pending flag
        // unchanged.
        if (CollectionUtils.isEmpty(newCategories)) {
            hideCategoryLoading();
        } else {
            this.categories = newCategories;
            final List<String> titles = new ArrayList<>();
            List<Fragment> fragments = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < newCategories.size(); i++) {
                TalsaLinCategoryInfo typeInfo = newCategories.get(i);
                if (typeInfo == null) {
                    continue;
                }
                // The index counts only pages actually added, because null entries are skipped:
                // for categories [id 3, null, id 7] and a wanted id 7, index becomes 1, not 2.
                // With -1 no match is tried and index stays 0.
                if (-1 != talsaLinCategoryId) {
                    if (typeInfo.getId() == talsaLinCategoryId) {
                        index = fragments.size();
                    }
                }
                titles.add(typeInfo.getTypeName());
                fragments.add(TopicListFragment.newInstance(String.valueOf(typeInfo.getId())));
            }
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setScrollPivotX(0.25f);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles.size();
                }

                @Override
                public IndicatorView2 getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineHeight(DensityUtils.dip2px(context, 4));
                    indicator.setLineWidth(DensityUtils.dip2px(context, 18));
                    indicator.setRoundRadius(DensityUtils.dip2px(context, 2));
                    indicator.setColors(ContextCompat.getColor(context, R.color.appColor));
                    return indicator;
                }

                // index1 is fixed for each title view, so tapping a tab moves the pager to that
                // tab's own page.
                @Override
                public IndicatorTitleView getTitleView(Context context, final int index1) {
                    SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                    titleView.setText(titles.get(index1));
                    titleView.setNormalColor(Color.parseColor("#999999"));
                    titleView.setSelectedColor(Color.parseColor("#333333"));
                    titleView.setTextSize(15);
                    titleView.setBackgroundColor(Color.TRANSPARENT);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(index1);
                        }
                    });
                    return titleView;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            // A new adapter replaces the placeholder page, and the indicator is bound again so it
            // follows the new pager content.
            viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments));
            MagicIndicatorBinder.bindViewPager(magicIndicator, viewPager);
            // Keeps up to five pages on each side of the current one alive, so switching between
            // nearby tabs does not recreate their fragments.
            viewPager.setOffscreenPageLimit(5);

            // Selected only after the adapter and indicator are set, so both show the preselected
            // tab.
            viewPager.setCurrentItem(index);

            if (hideStatusPending) {
                hideStatusPending = false;
                hideStatus();
            }
        }
    }

    @Override
    public void showCategoryError(Throwable throwable) {
        // A failed load shows the reload page; onReloadDate then requests the categories again.
        showReload(-1);
    }

    @Override
    public void hideCategoryLoading() {
        showNoData("暂无数据");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_topic);
        initWhiteTitleBar("更多话题");
        initViews();
        talsaLinCategoryId = getIntent().getIntExtra("talsaLinCategoryId", -1);
        List<Fragment> fragments = new ArrayList<>();
        // Placeholder page for category "0", so the pager and indicator are bound before any
        // categories exist.
        fragments.add(TopicListFragment.newInstance("0"));
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments));
        MagicIndicatorBinder.bindViewPager(magicIndicator, viewPager);
        viewPager.setOffscreenPageLimit(5);
        // The categories replace the placeholder list once they arrive; the loading page stays
        // until then.
        showLoading();
        hideStatusPending = true;
        getMvpPresenter().loadCategories();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        // The pending flag set in onCreate is still true after a failure, so a successful reload
        // clears the status page.
        getMvpPresenter().loadCategories();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
