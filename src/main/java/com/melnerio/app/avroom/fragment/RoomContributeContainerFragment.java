/*
 * Hosts the room contribution ranking as swipeable pages with a tab strip: day and week always,
 * plus month when the room is in dating mode. initiate builds the pages and navigator from the
 * views found in onFindViews; tab taps call selectPage and MagicIndicatorBinder follows swipes.
 */
package com.melnerio.app.avroom.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melnerio.app.R;
import com.melnerio.app.avroom.widget.RankTabAdapter;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.core.manager.AvRoomDataManager;

import java.util.ArrayList;

import mvp.BaseView;

import room2.TabFragmentAdapter;

import indicator.MagicIndicatorBinder;

public class RoomContributeContainerFragment extends BaseMvpFragment implements BaseView {

    private ViewPager viewPager;
    private MagicIndicator indicator;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_contribute;
    }

    @Override
    public void initiate() {
        ArrayList<Fragment> rankingFragments = new ArrayList<>(2);
        Fragment dayFragment = RoomContributeRankingFragment.newInstance("day");
        rankingFragments.add(dayFragment);
        Fragment weekFragment = RoomContributeRankingFragment.newInstance("week");
        rankingFragments.add(weekFragment);
        // Outside dating mode there are two pages, index 0 day and 1 week; in dating mode index 2
        // is month.
        boolean datingRoom = AvRoomDataManager.get().isDatingMode();
        if (datingRoom) {
            Fragment monthFragment = RoomContributeRankingFragment.newInstance("month");
            rankingFragments.add(monthFragment);
        }
        viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), rankingFragments));

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(false);
        // The tab adapter gets the dating-mode flag, read again, which is the same condition that
        // added the month page.
        RankTabAdapter tabAdapter = new RankTabAdapter(AvRoomDataManager.get().isDatingMode());
        tabAdapter.setListener(this::selectPage);
        commonNavigator.setAdapter(tabAdapter);
        indicator.setNavigator(commonNavigator);
        MagicIndicatorBinder.bindViewPager(indicator, viewPager);
    }

    private void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onFindViews() {
        indicator = mView.findViewById(R.id.view_indicator);
        viewPager = mView.findViewById(R.id.vp_contribute_rankings);
    }

    /**
     * No listeners of its own; tab taps are wired up in initiate.
     */
    @Override
    public void onSetListener() {
    }
}
