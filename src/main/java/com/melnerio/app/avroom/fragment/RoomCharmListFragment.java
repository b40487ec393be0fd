/*
 * Hosts the room charm ranking as two swipeable pages, day and week, each a
 * RoomCharmRankingFragment, with a tab strip above them. Tab taps move the pager through
 * selectPage, and MagicIndicatorBinder keeps the strip in step when the user swipes.
 */
package com.melnerio.app.avroom.fragment;

import androidx.fragment.app.Fragment;

import app.databinding.CharmRankingsBindingBase;

import com.melnerio.app.R;
import com.melnerio.app.avroom.widget.RankTabAdapter;
import com.melnerio.app.base.BaseBindingFragment;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;

import room2.TabFragmentAdapter;

import indicator.MagicIndicatorBinder;

import annotation.TypeId;

@TypeId(R.layout.fragment_room_charm_list)
public class RoomCharmListFragment extends BaseBindingFragment<CharmRankingsBindingBase> {

    public static RoomCharmListFragment newInstance() {
        return new RoomCharmListFragment();
    }

    @Override
    public void initiate() {
        // selectPage uses these list indexes directly, so position 0 opens the day page and 1 the
        // week page.
        ArrayList<Fragment> rankingFragments = new ArrayList<>(2);
        rankingFragments.add(RoomCharmRankingFragment.newInstance("day"));
        rankingFragments.add(RoomCharmRankingFragment.newInstance("week"));
        mBinding.viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), rankingFragments));

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(false);
        // false is the same flag the contribute container passes for a room that is not in dating
        // mode.
        RankTabAdapter tabAdapter = new RankTabAdapter(false);
        tabAdapter.setListener(this::selectPage);
        commonNavigator.setAdapter(tabAdapter);
        mBinding.magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorBinder.bindViewPager(mBinding.magicIndicator, mBinding.viewPager);
    }

    private void selectPage(int position) {
        mBinding.viewPager.setCurrentItem(position);
    }
}
