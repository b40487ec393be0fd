/*
 * Builds the square's three tabs and their feed pages, and routes the header buttons to their
 * screens. initiate reads the indicator and pager fields that onFindViews fills, so it must run
 * after onFindViews. Tab taps come back through onTabSelected and move the pager.
 */
package com.melnerio.app.community.square;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseFragment;
import com.melnerio.app.community.publish.view.PublishActivity;
import com.melnerio.app.talsalin.activity.AllTopicActivity;
import com.melnerio.app.talsalin.activity.TalsaLinMainActivity;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.core.home.bean.TabInfo;

import java.util.ArrayList;
import java.util.List;

import app.dialog3.WorldTabAdapter;
import indicator.MagicIndicatorBinder;
import room2.TabFragmentAdapter;

/**
 * Tab 3 of the main screen, the square: the follow, recommended and latest feeds of dynamics
 * (SquareDynamicFragment types 0, 1 and 2) under a tab bar that opens on recommended, with
 * buttons to the talsalin (topic) square, to all topics by category and to publish a dynamic.
 */
public class SquareFragment extends BaseFragment implements WorldTabAdapter.TabSelectListener {

    /**
     * Set in onFindViews and null before it, so nothing here may touch it or viewPager any
     * earlier.
     */
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    public void onFindViews() {
        magicIndicator = mView.findViewById(R.id.magic_indicator);
        viewPager = mView.findViewById(R.id.view_pager);
    }

    @Override
    public void onSetListener() {
        // Each button starts its screen from mContext. The publish button goes through the dialog
        // manager instead.
        mView.findViewById(R.id.tv_square_topic).setOnClickListener(v -> TalsaLinMainActivity.start(mContext));
        mView.findViewById(R.id.tv_square_more_topic).setOnClickListener(v -> AllTopicActivity.start(mContext, null));
        mView.findViewById(R.id.iv_square_publish).setOnClickListener(v -> PublishActivity.launch(getDialogManager()));
    }

    @Override
    public void initiate() {
        // Tab ids 0, 1 and 2 double as the SquareDynamicFragment types. The fragments are built in
        // tab order, so tab index i and pager page i are the same feed, and onTabSelected relies
        // on that.
        List<TabInfo> tabs = new ArrayList<>(3);
        tabs.add(new TabInfo(0, "关注"));
        tabs.add(new TabInfo(1, "推荐"));
        tabs.add(new TabInfo(2, "最新"));
        List<Fragment> fragments = new ArrayList<>(3);
        for (TabInfo tab : tabs) {
            fragments.add(SquareDynamicFragment.newInstance(tab.getId()));
        }
        CommonNavigator navigator = new CommonNavigator(mContext);
        navigator.setAdjustMode(true);
        WorldTabAdapter tabAdapter = new WorldTabAdapter(mContext, tabs, 0);
        tabAdapter.setTabSelectListener(this);
        navigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(navigator);
        // The child fragment manager ties the feed pages to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments));
        MagicIndicatorBinder.bindViewPager(magicIndicator, viewPager);
        // With three pages, a limit of 2 keeps every page within the retained range from any
        // position. From page 0 the latest feed is two pages away, and it still stays.
        viewPager.setOffscreenPageLimit(2);
        // Index 1 is the second tab added above.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onTabSelected(int index) {
        // index comes from the tab adapter in tab order, which matches the pager order set up in
        // initiate.
        viewPager.setCurrentItem(index);
    }
}
