/*
 * Runs a bottom-anchored box-opening screen. It reloads the key balance on every resume, sends
 * open requests for the count typed in the edit field, replaces the local balance with the one the
 * server returns and plays an open animation. Prizes above level 2 go into a queue that a 250 ms
 * interval turns into a sliding stack of hints, which is cleared 3 s after the newest hint. The
 * ranking, rule, history and more panels swap the box and action layouts for a fragment container.
 * Back or a root tap closes an open panel before closing the screen.
 */
package com.melnerio.app.treasure_box.activity;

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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.databinding.DiamondKeyGiftBindingBase;

import io.reactivex.Observable;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.treasure_box.fragment.BoxRecordFragment;
import com.melnerio.app.treasure_box.fragment.BoxRuleFragment;
import com.melnerio.app.ui.webview.DialogWebViewActivity;
import com.melnerio.core.DemoCache;
import com.melnerio.core.UriProvider;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.pay.bean.WalletInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.StringUtils;
import com.melnerio.library.utils.NumberFormatUtils;
import com.melnerio.library.utils.ToastUtils;
import com.melnerio.library.utils.SimpleTextWatcher;
import com.melnerio.treasure_box.bean.KeyInfo;
import com.melnerio.treasure_box.bean.OpenBoxResult;
import com.melnerio.treasure_box.bean.PrizeInfo;
import com.melnerio.treasure_box.model.TreasureBoxModelImpl;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.treasurebox.ui.TreasureBoxOkListener;
import app.treasurebox.ui.TreasureBoxRankingFragment;

import app.dialog2.BoxMoreDialog;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import annotation.TypeId;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.util.AccountHelper;

import event.ViewClickEvent;

@TypeId(R.layout.activity_treasure_box)
public class TreasureBoxActivity extends BaseBindingActivity<DiamondKeyGiftBindingBase> {

    /**
     * Last known key balance, changed only through setKeyCount. checkOpenCount compares each
     * requested count against it before any request is sent.
     */
    private volatile int keyCount;
    /**
     * Level threshold taken from key info. The value 0 removes the level part of openBox's
     * transmission check. It is also passed to BoxMoreDialog.
     */
    private int sendMessageLevel;
    private int windowHeight;
    /**
     * One shared Runnable lets showPrizeHint cancel the clear it posted earlier and post it again,
     * so each new hint pushes the clearing 3 s further out.
     */
    private final Runnable clearHintsRunnable = () -> TreasureBoxActivity.this.clearPrizeHints();
    /**
     * openBox's subscriber appends to this list and showNextPrize removes from its front. Both run
     * after observeOn(mainThread), so the list is used from the main thread only.
     */
    private final ArrayList<PrizeInfo> pendingPrizes = new ArrayList<>();
    /**
     * Passed to both getUserKey and openBox.
     */
    private final int boxType = 1;

    /**
     * Appends a 21 dp hint row under the existing ones and keeps at most six rows. When a seventh
     * row is added, the count reaches 7 and the oldest row at index 0 is removed. Callers only
     * pass queued prizes that passed isHighPrize, so the level is always 3 or higher.
     */
    private void showPrizeHint(PrizeInfo prizeInfo) {
        // Restarts the 3 s clear timer on each new hint.
        mBinding.llPrizeHint.removeCallbacks(clearHintsRunnable);
        mBinding.llPrizeHint.postDelayed(clearHintsRunnable, 3000);
        LinearLayout hintView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_box_prize_hint, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(21));
        lp.setMargins(0, 0, 0, ScreenUtil.dip2px(5));
        hintView.setLayoutParams(lp);
        // Levels 4 and 5 get their own backgrounds. Level 3 and any other level use the l3
        // background.
        switch (prizeInfo.getPrizeLevel()) {
            default:
                hintView.setBackgroundResource(R.drawable.bg_box_prize_hint_l3);
                break;
            case 4:
                hintView.setBackgroundResource(R.drawable.bg_box_prize_hint_l4);
                break;
            case 5:
                hintView.setBackgroundResource(R.drawable.bg_box_prize_hint_l5);
                break;
        }
        hintView.setPadding(ScreenUtil.dip2px(10), 0, ScreenUtil.dip2px(10), 0);
        mBinding.llPrizeHint.addView(hintView);
        if (mBinding.llPrizeHint.getChildCount() > 6) {
            mBinding.llPrizeHint.removeViewAt(0);
        }
        // Slides every row up from one row height below, so the whole stack shifts as the new row
        // enters.
        for (int i = 0; i < mBinding.llPrizeHint.getChildCount(); i++) {
            ObjectAnimator.ofFloat(mBinding.llPrizeHint.getChildAt(i), "translationY", ScreenUtil.dip2px(21), 0).setDuration(200).start();
        }
        ((TextView) hintView.findViewById(R.id.tv_prize_name)).setText(prizeInfo.getPrizeName());
        ((TextView) hintView.findViewById(R.id.tv_prize_num)).setText("x" + prizeInfo.getPrizeNum());
    }

    /**
     * Sets the field and the label together, so the number shown is the one checkOpenCount uses.
     */
    private void setKeyCount(int keyCount) {
        this.keyCount = keyCount;
        mBinding.tvKeyNum.setText("" + this.keyCount);
    }

    /**
     * Returns true when the open should be aborted. A count of 0 shows a toast. A count above the
     * balance shows a confirm dialog whose OK listener receives this activity, e.g. a balance of 3
     * and a count of 5 shows the dialog and returns true.
     */
    private boolean checkOpenCount(int openCount) {
        if (openCount == 0) {
            ToastUtils.show("开启数量不能为0!");
            return true;
        }
        if (this.keyCount < openCount) {
            getDialogManager().showConfirm("参与活动获得糖果", "去参与", new TreasureBoxOkListener(this));
            return true;
        }
        return false;
    }

    /**
     * Reverses showFragment's visibility changes and leaves the fragment in its container.
     */
    private void hideOpenPanel() {
        mBinding.fragmentLayout.setVisibility(View.GONE);
        mBinding.boxLayout.setVisibility(View.VISIBLE);
        mBinding.actionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first and only leaves the screen when no panel is shown.
        if (mBinding.fragmentLayout.getVisibility() == View.VISIBLE) {
            hideOpenPanel();
        } else {
            super.onBackPressed();
        }
    }

    private void openKeyWebPage() {
        DialogWebViewActivity.start(context, UriProvider.getBoxKey());
    }

    /**
     * Handles clicks from the binding's listener and also views forwarded through
     * onMoreClickEvent.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_view:
                if (mBinding.fragmentLayout.getVisibility() == View.VISIBLE) {
                    hideOpenPanel();
                } else {
                    finish();
                }
                break;
            case R.id.tv_rank:
                showFragment(TreasureBoxRankingFragment.newInstance());
                break;
            case R.id.tv_box_rule:
                showFragment(BoxRuleFragment.Companion.createFragment());
                break;
            case R.id.tv_history:
                showFragment(BoxRecordFragment.Companion.createFragment());
                break;
            case R.id.iv_open:
                // Text that does not parse falls back to 0, which checkOpenCount then rejects with
                // a toast.
                openBox(StringUtils.toInt(mBinding.etOpenCount.getText().toString(), 0));
                break;
            case R.id.ll_get_key:
                // Height is screen width × 1200 / 750 in integer math, e.g. a width of 1080 gives
                // 1728 px.
                DialogWebViewActivity.startWithHeight(this, UriProvider.getBoxKey(), ScreenUtil.screenWidth * 1200 / 750);
                break;
            case R.id.tv_get_key:
                // Closes the panel before launching the key page, so returning shows the box view.
                hideOpenPanel();
                DialogWebViewActivity.start(this, UriProvider.getBoxKey());
                break;
            case R.id.iv_sub:
                // Decrements with a floor of 1. Both "1" and empty text become 1, since max(0,1)
                // and max(-1,1) are both 1.
                mBinding.etOpenCount.setText(String.valueOf(Math.max(StringUtils.toInt(mBinding.etOpenCount.getText().toString(), 0) - 1, 1)));
                break;
            case R.id.iv_add:
                // Increments up to 9999. The text watcher in init clamps anything above 200 back
                // to 200, so 200 becomes 201 and then 200 again.
                mBinding.etOpenCount.setText(String.valueOf(Math.min(StringUtils.toInt(mBinding.etOpenCount.getText().toString(), 0) + 1, 9999)));
                break;
            case R.id.iv_more:
                showFragment(BoxMoreDialog.newInstance(sendMessageLevel));
                break;
        }
    }

    /**
     * Receives key info from loadKeyInfo and updates both the balance and the level threshold.
     */
    private void applyKeyInfo(KeyInfo keyInfo) throws Exception {
        setKeyCount(keyInfo.getKeyNum());
        sendMessageLevel = keyInfo.getSendMessageSwitchLevel();
    }

    /**
     * Filter for the interval ticks. The tick value is ignored and only the queue size matters.
     */
    private boolean hasPendingPrizes(Long aLong) throws Exception {
        return pendingPrizes.size() > 0;
    }

    /**
     * Takes from the head, so hints appear in the order the prizes arrived.
     */
    private void showNextPrize(Long aLong) throws Exception {
        showPrizeHint(pendingPrizes.remove(0));
    }

    /**
     * An error ends the interval subscription, so a fresh one is started to keep draining the
     * queue.
     */
    private void retryPrizeQueue(Throwable throwable) throws Exception {
        startPrizeQueue();
    }

    private void clearPrizeHints() {
        mBinding.llPrizeHint.removeAllViews();
    }

    private static void showErrorToast(Throwable throwable) throws Exception {
        ToastUtils.show(throwable.getMessage());
    }

    /**
     * Runs once per successful open, before the prize list is split. The server's remaining count
     * replaces the local balance.
     */
    private void applyOpenResult(OpenBoxResult openBoxResult) throws Exception {
        setKeyCount(openBoxResult.getRemainKeyNum());
        mBinding.openEffectView.startPlay(getAssets(), "vap/gold_box_open.mp4");
    }

    private static Observable<PrizeInfo> toPrizeList(OpenBoxResult openBoxResult) throws Exception {
        return Observable.fromIterable(openBoxResult.getPrizeItemList());
    }

    /**
     * Only prizes above level 2 are queued for hints.
     */
    private static boolean isHighPrize(PrizeInfo prizeInfo) throws Exception {
        return prizeInfo.getPrizeLevel() > 2;
    }

    /**
     * Event 37 refreshes the diamond display from the event's wallet info. Event 2 closes the
     * screen. Other events are ignored.
     */
    private void handleRoomEvent(RoomEvent roomEvent) throws Exception {
        switch (roomEvent.getEvent()) {
            case 37:
                updateDiamondNum(roomEvent.getWalletInfo().getDiamondNum());
                break;
            case 2:
                this.finish();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void loadKeyInfo() {
        // Called from every onResume, so the balance refreshes after returning from the key web
        // page. Errors are only printed.
        TreasureBoxModelImpl.getInstance().getUserKey(boxType).compose(bindToLifecycle()).subscribe(this::applyKeyInfo, Throwable::printStackTrace);
    }

    // Shows one queued prize hint every 250 ms while prizes are pending
    @SuppressLint("CheckResult")
    private void startPrizeQueue() {
        // The first tick fires immediately and later ones every 250 ms, so at most one hint
        // appears per tick. Four queued prizes take four consecutive ticks.
        Observable.interval(0, 250, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::hasPendingPrizes)
                .subscribe(this::showNextPrize, this::retryPrizeQueue);
    }

    @SuppressLint("CheckResult")
    private void openBox(int openCount) {
        if (checkOpenCount(openCount)) {
            return;
        }
        // True when a nonzero threshold exists and the user's level is below it, or when the
        // cached flag is set. For example, threshold 10 and level 5 gives true, while threshold 0
        // depends only on the flag.
        boolean transmission = (sendMessageLevel != 0 && AccountHelper.getUserLevel() < sendMessageLevel) || DemoCache.readNeedBoxMsg();
        System.currentTimeMillis();
        // The error toast is attached before toObservable. The observeOn before doOnNext puts
        // applyOpenResult and the queue additions on the main thread.
        TreasureBoxModelImpl.getInstance().openBox(boxType, openCount, transmission).compose(bindToLifecycle())
                .doOnError(TreasureBoxActivity::showErrorToast)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::applyOpenResult)
                .flatMap(TreasureBoxActivity::toPrizeList)
                .filter(TreasureBoxActivity::isHighPrize)
                .subscribe(pendingPrizes::add, Throwable::printStackTrace);
    }

    /**
     * commitNow attaches the fragment synchronously before the panel is shown. INVISIBLE keeps the
     * hidden layouts' space, so the screen does not reflow.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        mBinding.fragmentLayout.setVisibility(View.VISIBLE);
        mBinding.boxLayout.setVisibility(View.INVISIBLE);
        mBinding.actionLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Updates both the label and the cached wallet info, so init reads the new value the next time
     * the screen opens.
     */
    private void updateDiamondNum(double diamondNum) {
        mBinding.tvDiamondNum.setText(NumberFormatUtils.format(diamondNum));
        PayModel.get().getCurrentWalletInfo().setDiamondNum(diamondNum);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TreasureBoxActivity.class);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    private void registerRoomEvents() {
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(this::handleRoomEvent);
    }

    @Override
    protected void init() {
        mBinding.setClickListener(this);
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            mBinding.tvDiamondNum.setText(NumberFormatUtils.format(walletInfo.getDiamondNum()));
        }
        // Clamps typed counts above 200. Typing 250 sets "200" and puts the cursor at index 3, the
        // end of the text. That setText re-enters the watcher with 200, which then updates the
        // cost hint.
        mBinding.etOpenCount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int spinCount = StringUtils.toInt(mBinding.etOpenCount.getText().toString(), 0);
                if (spinCount > 200) {
                    mBinding.etOpenCount.setText("200");
                    mBinding.etOpenCount.setSelection(3);
                    ToastUtils.show("一次性最多只能摘200次");
                } else {
                    mBinding.tvCostHint.setText("消耗" + spinCount + "根魔法棒可连续变");
                }
            }
        });
        // Starts the looping background animation with the same asset the open effect uses.
        mBinding.animView.startPlay(getAssets(), "vap/gold_box_open.mp4");
        mBinding.animView.setLoop(999999);
        mBinding.animView.setScaleType(ScaleType.CENTER_CROP);
        // The queue is started once here. retryPrizeQueue restarts it after an error.
        startPrizeQueue();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadKeyInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreClickEvent(ViewClickEvent viewClickEvent) {
        onClick(viewClickEvent.getView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The window takes the screen height minus the status bar and sits at the bottom, so it
        // ends just below the status bar.
        windowHeight = ScreenUtil.screenHeight - ScreenUtil.getStatusBarHeight(context);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, windowHeight);
        getWindow().setGravity(Gravity.BOTTOM);
        registerRoomEvents();
        HashMap<String, String> map = new HashMap<>();
        map.put("name", "糖果树");
        // Records a statistics event on each creation of the screen.
        StatisticManager.Instance().onEvent("room_pop_click", "房间pop点击", map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Static entry point that lets outside callers trigger the key web page through a given
     * activity.
     */
    public static void openKeyWebPageFrom(TreasureBoxActivity activity) {
        activity.openKeyWebPage();
    }
}
