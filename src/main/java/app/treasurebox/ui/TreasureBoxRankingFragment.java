/*
 * Shows two ranking pages in a ViewPager, with a RadioGroup acting as the tab bar, and keeps the
 * two controls in step in both directions.
 */
package app.treasurebox.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.databinding.ActivityRoomBoxRankingBinding;
import app.ui.state.TabPagerAdapter;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseViewBindingFragment;
import com.melnerio.app.treasure_box.fragment.BoxRankingFragment;
import com.melnerio.core.home.bean.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class TreasureBoxRankingFragment extends BaseViewBindingFragment<ActivityRoomBoxRankingBinding> {
    /**
     * Order matters: the titles go to TabPagerAdapter together with createTabFragments, so index 0
     * pairs with the page made from 1 and index 1 with the page made from 2.
     */
    private String[] tabTitles = new String[]{"今日榜单", "昨日榜单"};

    private ArrayList<Fragment> createTabFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(BoxRankingFragment.newInstance(1));
        fragments.add(BoxRankingFragment.newInstance(2));
        return fragments;
    }

    private void onTabChecked(RadioGroup group, int checkedId) {
        // rb_today maps to page 0; any other checked id, including rb_yesterday, maps to page 1.
        getBinding().viewpager.setCurrentItem(checkedId == R.id.rb_today ? 0 : 1);
    }

    /**
     * The arguments bundle stays empty because the fragment takes no parameters.
     */
    public static TreasureBoxRankingFragment newInstance() {
        Bundle args = new Bundle();
        TreasureBoxRankingFragment fragment = new TreasureBoxRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        // tabs
        List<TabInfo> list = new ArrayList<>(2);
        for (int i = 0; i < tabTitles.length; i++) {
            TabInfo tabInfo = new TabInfo(i, tabTitles[i]);
            list.add(tabInfo);
        }

        // 切换
        getBinding().viewpager.setOffscreenPageLimit(2);
        // With the offscreen limit set to 2, both pages stay created after first layout, so
        // switching tabs does not rebuild them.
        getBinding().viewpager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), createTabFragments(), tabTitles));
        // Swiping checks the matching radio button, which fires the group listener below and
        // requests the page that is already shown.
        getBinding().viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    getBinding().rbToday.setChecked(true);
                } else {
                    getBinding().rbYesterday.setChecked(true);
                }
            }
        });
        getBinding().rgRanking.setOnCheckedChangeListener((group, checkedId) -> {
            onTabChecked(group, checkedId);
        });
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_room_box_ranking;
    }
}
