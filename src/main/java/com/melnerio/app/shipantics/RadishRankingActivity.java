/*
 * Shows two ranking pages in a ViewPager, with a radio group acting as the tab bar. Page swipes
 * check the matching radio button, and radio checks move the pager, so the two stay in sync in
 * both directions. The screen registers with EventBus in init and unregisters in onDestroy. It
 * closes itself when the room event stream reports event 2.
 */
package com.melnerio.app.shipantics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.databinding.RadishRankingBinding;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseViewBindingActivity;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import room2.TabFragmentWithBehaviorAdapter;

public class RadishRankingActivity extends BaseViewBindingActivity<RadishRankingBinding> {


  /**
   * 创建可供ViewPager 使用的Fragment 集合
   */
  private ArrayList<Fragment> createFragments() {
    ArrayList<Fragment> fragments = new ArrayList<>();
    // Page 0 holds ranking type 1 and page 1 holds type 2, which matches onTabChecked sending
    // rb_today to page 0.
    fragments.add(RadishRankingFragment.newInstance(1));
    fragments.add(RadishRankingFragment.newInstance(2));
    return fragments;
  }


  private void onTabChecked(RadioGroup group, int checkedId) {
    // Any checked id other than rb_today selects page 1.
    getBinding().viewPager.setCurrentItem(checkedId == R.id.rb_today ? 0 : 1);
  }

  private static boolean isExitEvent(RoomEvent roomEvent) throws Exception {
    return roomEvent.getEvent() == 2;
  }

  private void onExitEvent(RoomEvent roomEvent) throws Exception {
    finish();
  }

  public static void launch(Context context) {
    Intent intent = new Intent(context, RadishRankingActivity.class);
    context.startActivity(intent);
  }

  @SuppressLint("CheckResult")
  @Override
  public void init() {
    // Must stay paired with the unregister in onDestroy, or the activity stays registered after it
    // is destroyed.
    EventBus.getDefault().register(this);
    // A limit of 2 keeps both fragments alive, so switching tabs does not recreate them.
    getBinding().viewPager.setOffscreenPageLimit(2);
    getBinding().viewPager.setAdapter(new TabFragmentWithBehaviorAdapter(getSupportFragmentManager(), createFragments(), 0));
    //监听ViewPager选中事件
    getBinding().viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        if (position == 0) {
          getBinding().rbToday.setChecked(true);
        } else {
          getBinding().rbYesterday.setChecked(true);
        }
      }
    });

    //监听RAdioGroup 选中事件
    getBinding().radioGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
    // Event 2 closes this screen, just as it closes PullRadishActivity, and bindToLifecycle ends
    // the subscription with the activity.
    IMNetEaseManager.get()
        .getChatRoomEventObservable()
        .compose(bindToLifecycle())
        .filter(RadishRankingActivity::isExitEvent)
        .subscribe(this::onExitEvent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected boolean needSteepStateBar() {
    return false;
  }

}
