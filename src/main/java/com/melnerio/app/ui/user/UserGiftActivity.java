/*
 * Shows a two-tab gift screen for normal and lucky gifts, where each tab is a UserGiftFragment
 * built with type 1 or 2 and a true flag. The fragments and titles sit in two parallel lists, so
 * the same index picks both a page and its tab title. A MagicIndicator with a common navigator
 * draws the titles. Tapping a title switches the pager, and the binder keeps the indicator in step
 * with swipes.
 */
package com.melnerio.app.ui.user;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.ui.user.adapter.FragmentListPagerAdapter;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

import app.user.profile.UserGiftFragment;

import app.home.ui2.ImageTitleAdapter;

import indicator.MagicIndicatorBinder;

/**
 * 用户礼物界面
 */
public class UserGiftActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_gift);
        initWhiteTitleBar("礼物");
        ViewPager viewPager = findViewById(R.id.view_pager);
        MagicIndicator indicator = findViewById(R.id.magic_indicator);
        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(UserGiftFragment.newInstance(1, true));
        fragments.add(UserGiftFragment.newInstance(2, true));
        FragmentListPagerAdapter pageAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        List<String> titles = new ArrayList<>(2);
        titles.add("普通礼物");
        titles.add("幸运礼物");
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setTitleWrapContent(true);
        ImageTitleAdapter commonNavigatorAdapter = new ImageTitleAdapter(context, titles);
        commonNavigatorAdapter.setItemClickListener((position, view) -> selectPage(viewPager, position, (TextView) view));
        commonNavigatorAdapter.setTitleTextSize(14);
        commonNavigatorAdapter.setMinScale(1.0F);
        commonNavigatorAdapter.setIndicatorIconRes(R.drawable.ic_home_indicator_center);
        commonNavigator.setTitleWrapContent(true);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        indicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers appear only between titles, not at the ends.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pageAdapter);
        MagicIndicatorBinder.bindViewPager(indicator,viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Forces a new layout pass on each selection, so the pager re-measures for the
                // page now shown.
                viewPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The text view argument is not used; only the index moves the pager.
     */
    private static void selectPage(ViewPager viewPager, int currentIndex, TextView textView) {
        viewPager.setCurrentItem(currentIndex);
    }
    @Override
    protected void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
