/*
 * Shows the user's relations in four tabs backed by FriendListFragment, AttentionListFragment,
 * FansListFragment and CpInviteRecordFragment, with a title indicator above a ViewPager. Tapping a
 * title reaches onItemSelected, which moves the pager. Swiping the pager moves the indicator
 * through MagicIndicatorBinder, so both stay on the same tab.
 */
package com.melnerio.app.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.home.fragment.AttentionListFragment;
import com.melnerio.app.relation.cp.activity.CpInviteRecordFragment;
import com.melnerio.app.ui.im.friend.FriendListFragment;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import app.fans.FansListFragment;

import indicator.MagicIndicatorBinder;

import java.util.ArrayList;
import java.util.List;

import app.home.ui2.FragmentTabAdapter;
import app.home.ui2.TitleNavigatorAdapter;

public class RelationListActivity extends BaseActivity implements TitleNavigatorAdapter.TitleSelectedListener {
    private MagicIndicator indicator;
    private ViewPager viewPager;

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_list);

        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.viewpager);

        initTabs();
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    private void initTabs() {
        // Titles and fragments are matched by index, so adding or reordering a tab means changing
        // both lists in the same way.
        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.friend));
        titles.add(getString(R.string.attention));
        titles.add(getString(R.string.fan));
        titles.add("关系申请");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FriendListFragment());
        fragments.add(AttentionListFragment.newInstance(0));
        fragments.add(FansListFragment.newPageInstance(100));
        fragments.add(CpInviteRecordFragment.Companion.newInstance(true));

        TitleNavigatorAdapter adapter = new TitleNavigatorAdapter(this, titles, 0);
        adapter.setItemSelectedListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the four titles across the available width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(adapter);
        indicator.setNavigator(commonNavigator);
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
        // A limit of 4 exceeds the three other pages, so no tab is torn down while switching.
        viewPager.setOffscreenPageLimit(4);
        // The binder forwards the pager's scrolling and selection to the indicator; the reverse
        // direction goes through onItemSelected.
        MagicIndicatorBinder.bindViewPager(indicator, viewPager);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Called by the title adapter when a title is tapped; it moves the pager to the matching
     * fragment.
     */
    @Override
    public void onItemSelected(int position) {
        viewPager.setCurrentItem(position);
    }
}
