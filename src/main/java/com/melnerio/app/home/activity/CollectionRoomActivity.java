/*
 * Shows the user's collected rooms in two tabs, each a CollectionRoomFragment, under a title bar
 * whose text action toggles an edit mode on the current tab. The selected tab is saved to
 * DemoCache on every page change or title tap and read back at startup, so the screen reopens on
 * the last tab. Changing pages ends edit mode on both fragments and resets the action label, which
 * keeps the label and the fragments' state in step. Statistics events record the page visit and
 * the button's use.
 */
package com.melnerio.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.home.ui.CollectionRoomFragment;
import app.databinding.CollectionRoomBinding;
import org.greenrobot.eventbus.EventBus;
import indicator.MagicIndicatorBinder;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.base.BaseViewBindingActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.ui.user.adapter.TitleNavigatorAdapter;
import com.melnerio.app.ui.user.adapter.FragmentListPagerAdapter;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.core.DemoCache;
import com.melnerio.core.statistic.StatisticManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CollectionRoomActivity extends BaseViewBindingActivity<CollectionRoomBinding> {
    /**
     * Holds the two fragments in the same order as the tab titles; the action handler and the page
     * listener fetch fragments from it by position.
     */
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Kept so the handlers can look up the action's TextView and change its label.
     */
    private TitleBar.Action manageAction;

    @Override
    public void init() {
        EventBus.getDefault().register(this);

        initWhiteTitleBar("我收藏的房间");
        mTitleBar.addAction(manageAction = new TitleBar.TextAction("管理", Color.parseColor("#999999")) {
            @Override
            public void performAction(View view) {
                // The label itself stores the mode. It switches between "管理" and "完成" on each tap,
                // and the current fragment's edit mode is toggled alongside it.
                TextView tv = (TextView) mTitleBar.getViewByAction(manageAction);
                tv.setText(Objects.equals(tv.getText(), "管理") ? "完成" : "管理");
                CollectionRoomFragment fragment = (CollectionRoomFragment) pagerAdapter.getItem(getBinding().viewPager.getCurrentItem());
                fragment.toggleEditMode();

                // After the switch, a label of "管理" means editing just ended, so the finish click
                // is logged along with a new show event; otherwise editing just started.
                if (Objects.equals(tv.getText(), "管理")) {
                    StatisticManager.Instance().onEvent("collection_editbutton_show", "管理按钮曝光");
                    StatisticManager.Instance().onEvent("collection_editbutton_complete_click", "完成按钮点击");
                } else {
                    StatisticManager.Instance().onEvent("collection_editbutton_click", "管理按钮点击");
                }
            }
        });

        initViewPager();

        StatisticManager.Instance().onEvent("collection_editbutton_show", "管理按钮曝光");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    private void initViewPager() {
        // The fragment list and the title list are matched by index: position 0 is the first title
        // and fragment, and position 1 is the second.
        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(CollectionRoomFragment.newInstance(0));
        fragments.add(CollectionRoomFragment.newInstance(4));
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);

        List<String> titles = new ArrayList<>(2);
        titles.add("派对房");
        titles.add("直播房");
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setTitleWrapContent(true);
        TitleNavigatorAdapter titleNavigatorAdapter = new TitleNavigatorAdapter(context, titles);
        titleNavigatorAdapter.setOnTitleClickListener((index, textView) -> selectPage(index, textView));
        titleNavigatorAdapter.setMinScale(1.0f);
        titleNavigatorAdapter.setTextSize(14);
        commonNavigator.setAdapter(titleNavigatorAdapter);
        getBinding().magicIndicator.setNavigator(commonNavigator);
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        // With only two pages, a limit of 2 means neither page is torn down while the other is
        // shown.
        getBinding().viewPager.setOffscreenPageLimit(2);
        getBinding().viewPager.setAdapter(pagerAdapter);
        // The binder makes the indicator follow swipes; title taps move the pager the other way
        // through selectPage.
        MagicIndicatorBinder.bindViewPager(getBinding().magicIndicator, getBinding().viewPager);
        getBinding().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Runs for swipes and title taps alike. Both fragments leave edit mode, not just the
            // visible one, since the page left behind may still be editing, and the label goes
            // back to "管理" to match.
            @Override
            public void onPageSelected(int position) {
                ((CollectionRoomFragment) pagerAdapter.getItem(0)).exitEditMode();
                ((CollectionRoomFragment) pagerAdapter.getItem(1)).exitEditMode();
                DemoCache.saveCollectionRoomIndex(position);
                ((TextView) mTitleBar.getViewByAction(manageAction)).setText("管理");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Restores the tab saved last time, and sends the same value with the page-visit event so
        // the entry tab is recorded.
        int currentIndex = DemoCache.readCollectionRoomIndex();
        getBinding().viewPager.setCurrentItem(currentIndex);

        Map<String, String> params = new HashMap<>();
        params.put("index", String.valueOf(currentIndex));
        StatisticManager.Instance().onEvent("collection_entry", "我的收藏页面访问", params);
    }


    /**
     * Saves the index here as well as in onPageSelected, so a tap stores the choice without
     * relying on the page listener.
     */
    private void selectPage(final int index, TextView titleView) {
        getBinding().viewPager.setCurrentItem(index);
        DemoCache.saveCollectionRoomIndex(index);
    }

    /**
     * No extras are needed, because the starting tab comes from DemoCache.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CollectionRoomActivity.class));
    }
}
