/*
 * A bottom-anchored "explore" screen where the user spends a chosen number of keys ("fuel") and
 * sees the prizes won. onResume loads the key count, and a tap on fl_open validates the amount,
 * runs button and flame animations, and calls openBox. The server result updates the count, may
 * show a result dialog, and pushes each prize above level 2 into prizeQueue. A 250 ms timer
 * started in onCreate moves one queued prize per tick into a stack of at most six hint rows, which
 * is cleared 15 s after the last row was added. Room events can close the screen or update the
 * wallet's diamond count.
 */
package com.melnerio.app.shipantics;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.GiftKeyBindingBase;

import io.reactivex.Observable;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.ui.webview.RadishDialogWebViewActivity;
import com.melnerio.core.DemoCache;
import com.melnerio.core.UriProvider;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.StringUtils;
import com.melnerio.library.utils.SimpleTextWatcher;
import com.melnerio.library.utils.ToastUtils;
import com.melnerio.treasure_box.bean.KeyInfo;
import com.melnerio.treasure_box.bean.OpenBoxResult;
import com.melnerio.treasure_box.bean.PrizeInfo;
import com.melnerio.treasure_box.model.RoomTreasureBoxModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;

import svga.SvgaPlayCallback;

import annotation.TypeId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@TypeId(R.layout.activity_pull_radish)
public class PullRadishActivity extends BaseBindingActivity<GiftKeyBindingBase> {


  /**
   * Kept as a single instance so removeCallbacks in addPrizeHint can cancel the pending clear
   * before a new one is posted.
   */
  private final Runnable clearPrizesTask = this::clearPrizeViews;

  /**
   * 抽奖次数选择
   */
  private final String[] amountOptions = new String[]{"1", "10", "50", "100"};
  /**
   * amountIndex indexes amountOptions and stays within 0 to 3 through the add and subtract
   * buttons. contentHeight is the window height set in onCreate.
   */
  private int amountIndex = 0, contentHeight;
  /**
   * Built in init, so init must run before openBox starts it.
   */
  private AnimatorSet buttonAnimator;
  /**
   * 持有钥匙数量(总数)
   */
  private volatile int holdingKeyNum = -1;
  /**
   * 抽奖类型
   */
  private int boxType = 1;

  /**
   * 奖品hint显示队列
   */
  private ArrayList<PrizeInfo> prizeQueue = new ArrayList<>();

  /**
   * 显示获得的奖品
   */
  private void addPrizeHint(PrizeInfo prize) {
    // Restarting the delayed clear on every addition means the hints disappear 15 s after the
    // newest one, not the oldest.
    mBinding.llPrizeHint.removeCallbacks(clearPrizesTask);
    mBinding.llPrizeHint.postDelayed(clearPrizesTask, 15000);
    // The row is inflated without a parent, so its 21 dp height and 5 dp bottom margin are set
    // explicitly.
    LinearLayout itemView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_box_prize_hint, null);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(21));
    params.setMargins(0, 0, 0, ScreenUtil.dip2px(5));
    itemView.setLayoutParams(params);
    // Levels 5 and 4 get their own backgrounds and every other level uses v3; only prizes above
    // level 2 are queued, so in practice that means level 3.
    switch (prize.getPrizeLevel()) {
      case 5:
        itemView.setBackgroundResource(R.drawable.bg_box_prize_hint_v5);
        break;
      case 4:
        itemView.setBackgroundResource(R.drawable.bg_box_prize_hint_v4);
        break;
      default:
        itemView.setBackgroundResource(R.drawable.bg_box_prize_hint_v3);
        break;
    }
    mBinding.llPrizeHint.addView(itemView);
    // With the cap at six, adding a seventh row drops the oldest one at index 0.
    if (mBinding.llPrizeHint.getChildCount() > 6) {
      mBinding.llPrizeHint.removeViewAt(0);
    }
    // Every row slides up by one row height (21 dp) over 200 ms, so the whole stack appears to
    // shift as the new row comes in.
    for (int i = 0; i < mBinding.llPrizeHint.getChildCount(); i++) {
      View child = mBinding.llPrizeHint.getChildAt(i);
      ObjectAnimator.ofFloat(child, "translationY", ScreenUtil.dip2px(21), 0).setDuration(200).start();
    }
    ((TextView) itemView.findViewById(R.id.tv_prize_name)).setText(prize.getPrizeName());
    ((TextView) itemView.findViewById(R.id.tv_prize_num)).setText("x" + prize.getPrizeNum());
  }

  /**
   * 更新持有钥匙数量
   */
  private void updateKeyNum(int keyNum) {
    holdingKeyNum = keyNum;
    mBinding.tvKeyNum.setText("持有燃料：" + holdingKeyNum);
  }

  /**
   * 检查开启条件
   *
   * @return 不满足条件时返回true
   */
  private boolean checkOpenCondition(int openNum) {
    // Returns true to block the open; checks run in order: zero amount, counts not yet loaded
    // (still -1), then too few keys. For example, holding 5 with a request for 10 shows the rule
    // dialog.
    if (openNum == 0) {
      ToastUtils.show("探索次数不能为0!");
      return true;
    }
    if (holdingKeyNum == -1) {
      ToastUtils.show("数据加载中,请稍后...");
      return true;
    }
    if (holdingKeyNum < openNum) {
      new RadishRuleDialog().show(this);
      return true;
    }
    return false;
  }

  private static void saveTipsSetting(CompoundButton buttonView, boolean isChecked) {
    // The box reads as "don't show tips", so checked stores false, which later suppresses
    // RadishResultDialog in handleOpenResult.
    DemoCache.saveRadishTips(!isChecked);
  }

  private void onKeyInfoLoaded(KeyInfo keyInfo) throws Exception {
    updateKeyNum(keyInfo.getKeyNum());
  }

  /**
   * 队列里面有奖品
   */
  private boolean hasPendingPrize(Long aLong) throws Exception {
    return prizeQueue.size() > 0;
  }

  private void showNextPrize(Long aLong) throws Exception {
    // The queue is first-in first-out and emptied one prize per timer tick, so a 10-prize result
    // takes about 2.5 s to display.
    PrizeInfo prize = prizeQueue.remove(0);
    addPrizeHint(prize);
  }

  private void onPrizeQueueError(Throwable throwable) throws Exception {
    // An error ends the interval subscription, so a new one is started to keep draining the queue.
    startPrizeQueue();
  }

  private void clearPrizeViews() {
    mBinding.llPrizeHint.removeAllViews();
  }

  private void onOpenBoxError(Throwable throwable) throws Exception {
    // Re-enables the button that openBox disabled, so the user can try again after a failure.
    mBinding.flOpen.setEnabled(true);
    ToastUtils.show(throwable.getMessage());

  }

  private Observable<PrizeInfo> handleOpenResult(OpenBoxResult openBoxResult) throws Exception {
    // Runs on the main thread after the delay; it re-enables the button, shows the server's
    // remaining key count, then emits each prize separately for the level filter.
    mBinding.flOpen.setEnabled(true);
    updateKeyNum(openBoxResult.getRemainKeyNum());
    if (openBoxResult.isSpecialStatus()) {
      mBinding.svgaSpecial.startAnimation();
    }
    if (DemoCache.readRadishTips()) {
      RadishResultDialog.create(openBoxResult).show(this);
    }
    return Observable.fromIterable(openBoxResult.getPrizeItemList());
  }

  /**
   * 仅等级大于2的奖品加入滚屏队列，其他奖品不做展示。
   */
  private static boolean isHighPrize(PrizeInfo prize) throws Exception {
    return prize.getPrizeLevel() > 2;
  }

  /**
   * 给滚屏现实队列添加新任务
   */
  private void enqueuePrize(PrizeInfo prize) throws Exception {
    prizeQueue.add(prize);
  }


  /**
   * 房间事件分发
   */
  private void onRoomEvent(RoomEvent roomEvent) throws Exception {
    switch (roomEvent.getEvent()) {
      case 2:
        finish();
        break;
      case 37:
        updateDiamondNum(roomEvent.getWalletInfo().getDiamondNum());
        break;
    }
  }


  @SuppressLint("CheckResult")
  private void loadKeyInfo() {
    // Called from onResume, so the count is refreshed each time the screen returns, for example
    // after the key page opened from iv_get_key.
    RoomTreasureBoxModelImpl.getInstance()
        .getUserKey(boxType)
        .compose(bindToLifecycle())
        .subscribe(this::onKeyInfoLoaded, Throwable::printStackTrace);
  }

  @SuppressLint("CheckResult")
  private void startPrizeQueue() {
    // The first tick fires immediately, and bindToLifecycle disposes the timer with the activity.
    Observable.interval(0, 250, TimeUnit.MILLISECONDS)
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .filter(this::hasPendingPrize)
        .subscribe(this::showNextPrize, this::onPrizeQueueError);

  }

  @SuppressLint("CheckResult")
  private void openBox(int openNum) {
    if (checkOpenCondition(openNum)) return;//检查启动条件，不满足则直接返回
    // Disabled until handleOpenResult or onOpenBoxError runs, so repeated taps cannot send
    // overlapping requests.
    mBinding.flOpen.setEnabled(false);
    playFlameAnimation();
    // Pivoting at the bottom edge makes the 0.9 scale squeeze the button toward its base.
    mBinding.flOpen.setPivotY(mBinding.flOpen.getHeight());
    mBinding.viewStandby.setVisibility(View.GONE);
    buttonAnimator.start();
    long now = System.currentTimeMillis();
    // The delay expression is evaluated when the chain is built, so it comes to about 500 ms, and
    // a successful result is shown that long after it arrives. Errors go to onOpenBoxError through
    // doOnError, then to printStackTrace.
    RoomTreasureBoxModelImpl.getInstance()
        .openBox(boxType, openNum, true)
        .compose(bindToLifecycle())
        .doOnError(this::onOpenBoxError)
        .delay(now - System.currentTimeMillis() + 500, TimeUnit.MILLISECONDS)
        .toObservable()
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(this::handleOpenResult)
        .filter(PullRadishActivity::isHighPrize)
        .subscribe(this::enqueuePrize, Throwable::printStackTrace);
  }


  private void updateDiamondNum(double diamondNum) {
    PayModel.get().getCurrentWalletInfo().setDiamondNum(diamondNum);
  }

  public static void launch(Context context) {
    Intent intent = new Intent(context, PullRadishActivity.class);
    context.startActivity(intent);
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.root_view:
        finish();
        break;
      case R.id.iv_rank:
        RadishRankingActivity.launch(this);
        break;
      case R.id.iv_add:
        // Clamped at both ends: add at index 3 ("100") stays at 3, and subtract at 0 stays at 0.
        amountIndex = Math.min(amountOptions.length - 1, amountIndex + 1);
        mBinding.etAmount.setText(amountOptions[amountIndex]);
        mBinding.tvCostHint.setText("消耗" + amountOptions[amountIndex] + "燃油连续探索");
        break;
      case R.id.iv_sub:
        amountIndex = Math.max(0, amountIndex - 1);
        mBinding.etAmount.setText(amountOptions[amountIndex]);
        mBinding.tvCostHint.setText("消耗" + amountOptions[amountIndex] + "燃油连续探索");
        break;
      case R.id.fl_open:
        // The open amount comes from the text field, not from amountIndex, so typed values up to
        // 200 are allowed; empty or non-numeric text becomes 0 and is rejected.
        int openNum = StringUtils.toInt(mBinding.etAmount.getText().toString(), 0);
        openBox(openNum);
        break;
      case R.id.iv_get_key:
        //获取燃料
        RadishDialogWebViewActivity.start(context, UriProvider.getRadishKey());
        break;
      case R.id.iv_history:
        //历史记录
        RadishDialogWebViewActivity.start(context, UriProvider.getRadishHistory());
        break;
      case R.id.iv_more:
        //更多
        RadishDialogWebViewActivity.start(context, UriProvider.getRadishHelp());
        break;

    }
  }

  @Override
  protected void init() {
    mBinding.setClickListener(this);
    // Both axes scale from 1 to 0.9 and back to 1 over 200 ms and play together as one press
    // effect.
    ObjectAnimator buttonAnimatorX = ObjectAnimator.ofFloat(mBinding.flOpen, "scaleX", 1f, 0.9f, 1f).setDuration(200);
    ObjectAnimator buttonAnimatorY = ObjectAnimator.ofFloat(mBinding.flOpen, "scaleY", 1f, 0.9f, 1f).setDuration(200);
    buttonAnimator = new AnimatorSet().setDuration(200);
    buttonAnimator.play(buttonAnimatorY).with(buttonAnimatorX);
    mBinding.etAmount.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable editText) {
        // Setting "200" fires this watcher again, which then reads 200 and stops, so there is no
        // loop.
        int openNum = StringUtils.toInt(mBinding.etAmount.getText().toString(), 0);
        if (openNum > 200) {
          mBinding.etAmount.setText("200");
          ToastUtils.show("一次性最多只能拔200次");
        }
      }
    });
    mBinding.svgaFlame.setCallback(new SvgaPlayCallback() {
      @Override
      public void onFinished() {
        // Shows the standby view again, which openBox hid when the flame animation started.
        mBinding.viewStandby.setVisibility(View.VISIBLE);
      }
    });
    mBinding.cbTips.setChecked(!DemoCache.readRadishTips());
    mBinding.cbTips.setOnCheckedChangeListener((buttonView, isChecked) -> saveTipsSetting(buttonView, isChecked));
  }

  @Override
  protected boolean needSteepStateBar() {
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The window fills the screen except for the status bar and is pinned to the bottom.
    contentHeight = ScreenUtil.screenHeight - ScreenUtil.getStatusBarHeight(context);
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
    getWindow().setGravity(Gravity.BOTTOM);
    observeRoomEvents();
    // Started once here rather than in onResume, so only one prize timer is ever running.
    startPrizeQueue();

    HashMap<String, String> map = new HashMap<>();
    map.put("name", "星际探索");
    StatisticManager.Instance().onEvent("room_pop_click",
        "房间pop点击",
        map);
  }

  @Override
  protected void onResume() {
    super.onResume();
    loadKeyInfo();
  }

  @Override
  protected void setStatusBar() {
    super.setStatusBar();
    StatusBarUtil.transparencyBar(this);
    StatusBarUtil.StatusBarLightMode(this);
  }

  /**
   * 动画资源未加载完成时延迟重试
   */
  private void playFlameAnimation() {
    // Polls every 100 ms until the SVGA drawable has loaded, with no retry limit.
    if (mBinding.svgaFlame.getDrawable() == null) {
      mBinding.svgaFlame.postDelayed(this::playFlameAnimation, 100);
    } else {
      mBinding.svgaFlame.startAnimation();
    }
  }

  /**
   * 监听房间事件
   */
  @SuppressLint("CheckResult")
  private void observeRoomEvents() {
    // Subscribed for the activity's lifetime; onRoomEvent acts on event codes 2 and 37 only.
    IMNetEaseManager.get()
        .getChatRoomEventObservable()
        .compose(bindToLifecycle())
        .subscribe(this::onRoomEvent);
  }


}
