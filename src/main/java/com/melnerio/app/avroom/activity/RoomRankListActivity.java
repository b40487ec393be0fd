/*
 * Screen with two swipeable pages, a charm list and a contribution container, switched either by
 * swiping or by tapping two tab views. init builds both fragments once, wraps them in a state
 * pager adapter and pushes each selected page index into the binding through setIndex. The room
 * background animation is drawn from the current room held by AvRoomDataManager and is stopped in
 * onDestroy if it is still running.
 */
package com.melnerio.app.avroom.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.databinding.RoomRankListBinding;

import com.melnerio.app.R;
import com.melnerio.app.avroom.fragment.RoomCharmListFragment;
import com.melnerio.app.avroom.fragment.RoomContributeContainerFragment;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.core.manager.AvRoomDataManager;

import java.util.ArrayList;
import java.util.List;

import annotation.TypeId;

/**
 * 房间榜单
 */
@TypeId(R.layout.activity_room_rank_list)
public class RoomRankListActivity extends BaseBindingActivity<RoomRankListBinding> {

    /**
     * Single-element array passed to AVRoomActivity.updateRoomBackground together with the
     * animation view.
     */
    private String[] tabNames = {""};

    @Override
    protected void init() {
        mBinding.setClickListener(this);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(RoomCharmListFragment.newInstance());
        fragments.add(new RoomContributeContainerFragment());
        // The adapter serves the fixed list built above, so page 0 is the charm list and page 1
        // the contribution container, matching the indexes used by the tab clicks in onClick.
        mBinding.pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        mBinding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab taps both end up here, since ViewPager.setCurrentItem in onClick
                // also reports the newly selected page, so the binding index stays in step either
                // way.
                mBinding.setIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The current room is read once at init, so a room change while this screen is open does
        // not redraw the background.
        AVRoomActivity.updateRoomBackground(this, AvRoomDataManager.get().mCurrentRoomInfo, mBinding.svgAnimation, tabNames);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_charm_tab:
                mBinding.pager.setCurrentItem(0);
                break;
            case R.id.tv_contribute_tab:
                mBinding.pager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animation is cleared only when one is still running.
        if (mBinding.svgAnimation.isAnimating()) {
            mBinding.svgAnimation.clearAnimation();
        }
    }
}
