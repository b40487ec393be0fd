/*
 * Runs the party-room screen: it binds the current room to a data-bound layout, picks the
 * seat-grid adapter (cp, dating or normal), and shows or hides the dragon buttons, PK board, PK
 * countdown, first-charge entry and dating-mode controls. Control comes in through lifecycle hooks
 * (onFindViews, initiate, updateView), clicks, EventBus subscriptions and onRoomEventReceived,
 * which switches on numeric room event codes and calls private helpers. Most shared state sits in
 * the AvRoomDataManager singleton (myIsInQueue, haveStartDragon, mCurrentRoomInfo), which the
 * helpers read and write. Server calls from PkModel, MicQueueModel and the presenter return Rx
 * streams whose results come back to these helpers. binding and pkBoardView are assigned only in
 * onFindViews, and nearly every helper dereferences them.
 */
package com.melnerio.app.avroom.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.Observable;

import app.room.callback.RoomBannerView;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.avroom.adapter.CpMicQueueAdapter;
import com.melnerio.app.avroom.adapter.DatingMicQueueAdapter;
import com.melnerio.app.avroom.adapter.MicQueueGridAdapter;
import com.melnerio.app.avroom.anotherroompk.RoomPkFinishDialog;
import com.melnerio.app.avroom.anotherroompk.RoomPkForceFinishDialog;
import com.melnerio.app.avroom.anotherroompk.RoomPkReceivedDialog;
import com.melnerio.app.avroom.dialog.MicQueueDialog;
import com.melnerio.app.avroom.dialog.PkMicQueueDialog;
import com.melnerio.app.avroom.dialog.PkResultDialog;
import com.melnerio.app.avroom.dialog.PkScoreBoardDialog;
import com.melnerio.app.avroom.firstcharge.FirstChargePrizeDialog;
import com.melnerio.app.avroom.presenter.HomePartyPresenter;
import com.melnerio.app.avroom.widget.MicroView;
import com.melnerio.app.avroom.widget.PKBoardView;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.ui.webview.DatingRuleWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.home.bean.BannerInfo;
import com.melnerio.core.home.event.ShareRoomEvent;
import com.melnerio.core.im.custom.bean.RoomPKAttachment;
import com.melnerio.core.im.custom.bean.RoomPkBean;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.market_verify.MarketVerifyModel;
import com.melnerio.core.pay.event.FirstChargeEvent;
import com.melnerio.core.room.bean.DragonBarInfo;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.event.DatingSelectUserEvent;
import com.melnerio.core.room.face.DynamicFaceModel;
import com.melnerio.core.room.face.FaceInfo;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.room.model.MicQueueModel;
import com.melnerio.core.room.pk.bean.PKRespQueuingMicListInfo;
import com.melnerio.core.room.pk.bean.RoomPkData;
import com.melnerio.core.room.pk.event.PKStateEvent;
import com.melnerio.core.room.pk.model.PkModel;
import com.melnerio.core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.melnerio.core.room.queuing_mic.event.QueuingMicEmptyEvent;
import com.melnerio.core.room.queuing_mic.event.QueuingMicNotEmptyEvent;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.super_admin.util.SuperAdminUtil;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.CurrentTimeUtils;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.core.utils.ActivityUtil;
import com.melnerio.library.utils.DateUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import app.databinding.RoomGameBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.dialog3.CommonDialog;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.dialog.tip.TipDialogHelper;


@CreatePresenter(HomePartyPresenter.class)
public class HomePartyRoomFragment extends BaseRoomFragment<RoomBannerView, HomePartyPresenter> implements RoomBannerView, PKBoardView.OnPkActionListener {

    /**
     * Found in onFindViews; updatePkView toggles it and uses its visibility to post a PKStateEvent
     * only when it changes.
     */
    private PKBoardView pkBoardView;
    /**
     * Bound from mView in onFindViews and null before that, so the helpers that touch views depend
     * on onFindViews having run.
     */
    private RoomGameBinding binding;
    /**
     * A new dialog is built on each queue click in BottomViewListener; it stays null until the
     * first click, which is why isQueueDialogShowing checks for null.
     */
    private MicQueueDialog micQueueDialog;
    /**
     * Replaced by a new dialog on each onQueueRequest call; null until the first one.
     */
    private PkMicQueueDialog pkQueueDialog;
    private Disposable pendingDisposable;
    /**
     * Holds the running PK countdown; startPkCountdown will not start a second one while this is
     * still live, and onDestroy disposes it.
     */
    private Disposable countdownDisposable;

    /**
     * Taken from AuthModel in initiate before resetRoomView, because resetRoomView reaches
     * updateDragonEntry, which reads it; it stays 0 until then.
     */
    private long currentUid2;
    // Whether the dating-mode views are set up, so entering and leaving apply once each.
    private boolean datingTipSent;

    /**
     * Arguments are an empty Bundle; the fragment reads its state from the singletons, not from
     * arguments.
     */
    public static HomePartyRoomFragment newInstance() {
        HomePartyRoomFragment fragment = new HomePartyRoomFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    // 更新排麦列表，对话框未显示则标记为不在队列中
    private void updateQueuingMic(RespQueuingMicListInfo data) throws Exception {
        if (isQueueDialogShowing()) {
            micQueueDialog.bindQueueInfo(data);
        } else {
            AvRoomDataManager.get().myIsInQueue = false;
        }
    }

    // 更新PK排麦列表，对话框未显示则标记为不在队列中
    private void updatePkQueuingMic(PKRespQueuingMicListInfo data) throws Exception {
        if (isPkDialogShowing()) {
            pkQueueDialog.bindQueueInfo(data);
        } else {
            AvRoomDataManager.get().myIsInQueue = false;
        }
    }

    // 隐藏龙形根板
    private void hideDragonButtons(String r) throws Exception {
        binding.imageEight.setVisibility(View.INVISIBLE);
        binding.imageTop.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs from doOnComplete once the countdown interval has emitted its last tick.
     */
    private void hideCountdown() throws Exception {
        binding.rightLayout.setVisibility(View.GONE);
    }

    // 倒计时文本
    private void updateCountdownText(long total, Long elapsed) throws Exception {
        // elapsed counts up from 0, so with total 90 the first tick shows 90000 ms and the last
        // tick (elapsed 89) shows 1000 ms; the text never reaches zero, because the layout is
        // hidden on completion.
        long remain = (total - elapsed) * 1000;
        binding.textThree.setText(DateUtils.formatTime(remain, "min:sec"));
    }

    // 首充上屏
    private void showFirstChargeEntry(UserInfo info) throws Exception {
        // Nothing changes for a user without a first charge; each time the entry is shown, the
        // exposure statistic is logged again.
        if (info.isFirstCharge()) {
            binding.imageFour.setVisibility(View.VISIBLE);
            HashMap<String, String> map = new HashMap<>();
            map.put("name", "新人充值");
            StatisticManager.Instance().onEvent("room_pop_show", "房间pop曝光", map);
        }
    }

    // 订阅Single并显示Toast
    private void observeAndToast(Single<String> o) {
        // The success value and the error message both go to a toast; the Disposable joins
        // mCompositeDisposable, so the call is cancelled along with that composite.
        o.subscribe(new SingleObserver<String>() {
            @Override
            public void onSuccess(String t) {
                toast(t);
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }

    /**
     * Subscriber for clearDragonBar in updatePkView: the result is ignored, both dragon images are
     * hidden, and the presenter then sends the dragon message.
     */
    private void cancelDragonAndRefresh(String r) throws Exception {
        binding.imageEight.setVisibility(View.INVISIBLE);
        binding.imageTop.setVisibility(View.INVISIBLE);
        getMvpPresenter().sendDragonMessage();
    }

    /**
     * Goes straight to the presenter with no dialog; it is reached from the showRoomExit confirm
     * and from onRoomConfirmDialogOk.
     */
    private void joinMicSeat(int position, String microNo, boolean avatar, RoomInfo info) {
        getMvpPresenter().onMicChanged(position, microNo, avatar, info);
    }

    // 显示龙形根板
    private void showDragonBar(DragonBarInfo info) throws Exception {
        // The bar info is not read; success of getDragonBar2 alone makes both dragon images
        // visible.
        binding.imageEight.setVisibility(View.VISIBLE);
        binding.imageTop.setVisibility(View.VISIBLE);
    }

    // 出错时隐藏龙形根板
    private void hideDragonBarOnError(String r, Throwable err) throws Exception {
        // Subscribed as a two-argument callback, so it runs on both success (err null) and
        // failure; the images are hidden either way.
        if (err != null) err.printStackTrace();
        binding.imageEight.setVisibility(View.INVISIBLE);
        binding.imageTop.setVisibility(View.INVISIBLE);
    }

    /**
     * Calls the presenter's datingNext; it is reached from the dating-stage confirm dialog and
     * from onConfirmDialogOk.
     */
    private void requestRefresh() {
        getMvpPresenter().datingNext();
    }

    // 显示确认对话框
    private void showConfirmDialog(String msg, View v) {
        // The View argument is not used. Only OK is handled: it moves the dating round to its next
        // stage.
        getDialogManager().showOkCancelFlag(msg, true, new CommonDialog.CancelAdapter() {
            @Override
            public void onOk() {
                requestRefresh();
            }
        });
    }

    // 约会规则
    private void openDatingRule(View v) {
        // Opens the dating rule page in a web view; it is wired to leftLayout by enterDatingMode.
        DatingRuleWebViewActivity.start(mContext, UriProvider.getDatingRule());
    }

    private void cancelDragonWithRefresh(String r) throws Exception {
        binding.imageEight.setVisibility(View.INVISIBLE);
        binding.imageTop.setVisibility(View.INVISIBLE);
        getMvpPresenter().sendDragonMessage();
    }

    // 被抱上麦：提示并取消排麦
    private void onEmbraceOnMic(int micPosition) {
        // The message shows only while the activity is valid, but the queue application is
        // withdrawn in every case. micPosition is not used.
        if (ActivityUtil.isValidContext(getActivity())) {
            ((BaseMvpActivity) getActivity()).getDialogManager().showMessageDefault(getString(R.string.embrace_on_mic), true);
        }
        cancelQueuing();
    }

    // 开始龙形游戏或收起根板
    @SuppressLint("CheckResult")
    private void startDragonGame() {
        // A null face list means faces are not loaded yet, so the user gets a toast and nothing is
        // sent.
        List<FaceInfo> faceInfos = DynamicFaceModel.get().getFaceInfos();
        if (faceInfos == null) {
            toast("交友匹配正在准备");
            return;
        }

        FaceInfo dragon = null;
        // The loop does not break, so if several faces have id 40 the last one is used; with no
        // match the method returns without feedback.
        for (FaceInfo info : faceInfos) {
            if (info.getId() == 40) {
                dragon = info;
            }
        }

        if (dragon == null) {
            return;
        }

        // haveStartDragon is read here and not set, so which branch runs depends on state kept by
        // the room data manager and by cleanDragonBar.
        if (AvRoomDataManager.get().haveStartDragon) {
            //把根板收掉
            ((HomePartyPresenter) getMvpPresenter())
                    .clearDragonBar2()
                    .subscribe(this::hideDragonBarOnError);
        } else {
            //发送龙形魔法
            ((HomePartyPresenter) getMvpPresenter())
                    .getDragonBar2(dragon)
                    .subscribe(this::showDragonBar);
        }

    }

    /**
     * Returns early when there is no current room. For state "2", superText reads "公布心动>", textOne
     * reads "心动选人", and the confirm asks "进入公布心动环节?". Any other non-empty state leaves both texts
     * alone but still rebinds the click with the default prompt. An empty state leaves the
     * listener as it was. Visibility is set for presiders only, whatever the state.
     */
    private synchronized void updateBlindDateButton() {
        RoomInfo info = AvRoomDataManager.get().mCurrentRoomInfo;
        if (info == null) {
            return;
        }
        String tips = "进入下一环节?";
        if (!TextUtils.isEmpty(info.getBlindDateState())) {
            switch (info.getBlindDateState()) {
                case "1":
                    binding.superText.setText("开始选择>");
                    binding.textOne.setText("嘉宾交流");
                    tips = "进入心动选人环节?";
                    break;
                case "2":
                    binding.superText.setText("公布心动>");
                    binding.textOne.setText("心动选人");
                    tips = "进入公布心动环节?";
                    break;
                case "3":
                    binding.superText.setText("结束本轮>");
                    binding.textOne.setText("公布心动");
                    tips = "结束本轮,同时邀请新一轮嘉宾?";
                    break;
            }
            // The lambda needs an effectively final copy, because tips is reassigned inside the
            // switch.
            final String msg = tips;
            binding.superText.setOnClickListener(v -> showConfirmDialog(msg, v));

        }
        if (AvRoomDataManager.get().isPreside(AuthModel.get().getCurrentUid())) {
            binding.superText.setVisibility(View.VISIBLE);
        } else {
            binding.superText.setVisibility(View.GONE);
        }
    }

    /**
     * An empty account does nothing. The queuing and PK checks are separate ifs, so both dialogs
     * can be updated by one call.
     */
    private void updateQueueForAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // 排麦模式：移除该成员
        if (AvRoomDataManager.get().isQueuingMicro()) {
            if (isQueueDialogShowing()) {
                micQueueDialog.onMemberRemoved(account);
            }
        }
        // PK模式：移除该成员
        if (AvRoomDataManager.get().isOpenPKMode()) {
            if (isPkDialogShowing()) {
                pkQueueDialog.removeMember(account);
            }
        }
    }

    // 龙按钮的显示隐藏
    private void updateDragonEntry() {
        // pkLayout is shown only when all five conditions hold: the room has a dragon game, this
        // user is on a mic, no market check is running, PK mode is off, and the room is not a cp
        // room. Inside it, the two dragon images follow haveStartDragon.
        boolean isOnMic = AvRoomDataManager.get().isOnMic(currentUid2);
        if (AvRoomDataManager.get().hasDragonGame() && isOnMic && !MarketVerifyModel.get().isMarketChecking()
        && !AvRoomDataManager.get().isOpenPKMode() && !AvRoomDataManager.get().isCpRoom()) {
            binding.pkLayout.setVisibility(View.VISIBLE);
            if (AvRoomDataManager.get().haveStartDragon) {
                binding.imageEight.setVisibility(View.VISIBLE);
                binding.imageTop.setVisibility(View.VISIBLE);
            } else {
                binding.imageEight.setVisibility(View.INVISIBLE);
                binding.imageTop.setVisibility(View.INVISIBLE);
            }
        } else {
            binding.pkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * datingTipSent makes this a one-time switch until exitDatingMode resets it, so updateView can
     * call it on every refresh without rebinding views.
     */
    private void enterDatingMode() {
        if (datingTipSent) return;
        datingTipSent = true;

        if (AvRoomDataManager.get().isPreside(AuthModel.get().getCurrentUid())) {
            binding.superText.setVisibility(View.VISIBLE);
        } else {
            binding.superText.setVisibility(View.GONE);
        }
        binding.leftLayout.setVisibility(View.VISIBLE);
        binding.leftLayout.setOnClickListener(this::openDatingRule);
        binding.rollPagerBottom.setVisibility(View.GONE);
    }

    /**
     * The create=true event is posted only when the board goes from GONE to visible, and
     * create=false only when it leaves VISIBLE; a board that is INVISIBLE posts nothing.
     */
    private void updatePkView() {
        if (AvRoomDataManager.get().isOpenPKMode()) {
            if (pkBoardView.getVisibility() == View.GONE) {
                PKStateEvent event1 = new PKStateEvent();
                event1.setCreate(true);
                EventBus.getDefault().post(event1);
            }
            pkBoardView.setVisibility(View.VISIBLE);
            // With no cached PK info, the board is refreshed only after loadPKDataByRoomId
            // succeeds; otherwise it is refreshed straight away from the cached data.
            if (PkModel.get().getCurPkInfo() == null) {
                // 加载PK数据
                PkModel.get().loadPKDataByRoomId(AvRoomDataManager.get().getRoomUid())
                        .subscribe(new SingleObserver<RoomPkData>() {
                            @Override
                            public void onSuccess(RoomPkData roomPkData) {
                                pkBoardView.refreshPkState();
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }
                        });
            } else {
                pkBoardView.refreshPkState();
            }

            // PK mode and the dragon game are exclusive here: an active dragon bar is cleared when
            // PK is shown.
            if (AvRoomDataManager.get().haveStartDragon) {
                //把根板收掉
                ((AVRoomActivity) getActivity())
                        .clearDragonBar()
                        .subscribe(this::cancelDragonAndRefresh);
            }
        } else {
            if (pkBoardView.getVisibility() == View.VISIBLE) {
                PKStateEvent event1 = new PKStateEvent();
                event1.setCreate(false);
                EventBus.getDefault().post(event1);
            }
            pkBoardView.setVisibility(View.GONE);
        }

        //如果是超级管理员就直接隐藏这个了
        if (SuperAdminUtil.isSuperAdmin()) {
            pkBoardView.setVisibility(View.GONE);
        }

        updateDragonEntry();
    }

    /**
     * Does nothing while no room is loaded. Otherwise it refreshes the bottom queue button and
     * closes any dialog whose mode has been turned off.
     */
    private void dismissQueueDialogs() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            bottomView.refreshQueuingMic();
            // 非排麦模式时关闭排麦对话框
            if (!AvRoomDataManager.get().isQueuingMicro()) {
                if (isQueueDialogShowing()) {
                    micQueueDialog.dismiss();
                }
            }
            // 非PK模式时关闭PK排麦对话框
            if (!AvRoomDataManager.get().isOpenPKMode()) {
                if (isPkDialogShowing()) {
                    pkQueueDialog.dismiss();
                }
            }
        }
    }

    /**
     * Runs only for the owner of a cp room. A free position above 0 calls removeIsomerism. Any
     * other result, including Integer.MIN_VALUE, calls addIsomerism, but only when the room has
     * neither a limit type nor a password. Both calls are fire-and-forget.
     */
    private void updateCpSeats() {
        if (AvRoomDataManager.get().isCpRoom() && AvRoomDataManager.get().isRoomOwner()) {
            int freePosition = AvRoomDataManager.get().findFreePosition();
            if (freePosition > 0) {
                AvRoomModel.get().removeIsomerism().subscribe();
            } else if (TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getLimitType())
                    && TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getRoomPwd())) {
                AvRoomModel.get().addIsomerism().subscribe();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void cancelQueuing() {
        // Each branch needs both its mode and myIsInQueue. The results go to updateQueuingMic or
        // updatePkQueuingMic, and bindUntilEvent drops them if the fragment is destroyed first.
        if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
            MicQueueModel.get()
                    .cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(this::updateQueuingMic);
        }

        if (AvRoomDataManager.get().isOpenPKMode() && AvRoomDataManager.get().myIsInQueue) {
            PkModel.get()
                    .leavePKMicQueue()
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(this::updatePkQueuingMic);
        }
    }

    /**
     * The flag is cleared before the server call, so a second call made before the result arrives
     * does nothing.
     */
    private void cleanDragonBar() {
        AbsNimLog.e("cleanDragonBar");
        if (AvRoomDataManager.get().haveStartDragon) {
            AvRoomDataManager.get().haveStartDragon = false;
            //把根板收掉
            ((AVRoomActivity) getActivity())
                    .clearDragonBar()
                    .subscribe(this::hideDragonButtons);
        }
    }

    @SuppressLint("CheckResult")
    private void refreshDragonEntry() {
        // Shields updateDragonEntry from running before any room info is loaded.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
        updateDragonEntry();
    }

    /**
     * Reverses enterDatingMode and puts the bottom banner back; it does nothing unless dating mode
     * was entered.
     */
    private void exitDatingMode() {
        if (!datingTipSent) return;
        datingTipSent = false;

        binding.superText.setVisibility(View.GONE);
        binding.leftLayout.setVisibility(View.GONE);
        binding.rollPagerBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Applies only in cp rooms and never for super admins; Integer.MIN_VALUE from findFreePosition
     * means no seat is taken. The owner always asks for position -1. Others take position 0 when
     * findFreePositionNoOwner returns 0; otherwise they ask for -1 only when findFreePosition
     * returned -1. For example, findFreePosition 3 with findFreePositionNoOwner 2 requests
     * nothing.
     */
    private void autoAssignCpSeat() {
        if (AvRoomDataManager.get().isCpRoom()) {
            if (SuperAdminUtil.isSuperAdmin()) return;

            //如果在cp模式下，要自动上麦
            int freePosition = AvRoomDataManager.get().findFreePosition();
            if (freePosition == Integer.MIN_VALUE) {
                return;
            }
            if (AvRoomDataManager.get().isRoomOwner()) {
                getMvpPresenter().upMicSimple(-1, "" + AuthModel.get().getCurrentUid(), false);
            } else {
                final int freePosition2 = AvRoomDataManager.get().findFreePositionNoOwner();
                if (freePosition2 == 0) {
                    getMvpPresenter().upMicSimple(freePosition2, "" + AuthModel.get().getCurrentUid(), false);
                } else {
                    if (freePosition == -1) {
                        getMvpPresenter().upMicSimple(freePosition, "" + AuthModel.get().getCurrentUid(), false);
                    }
                }
            }
        }
    }

    /**
     * Clears the layout flag, redraws the dragon entry and turns the queue button off; initiate
     * calls it after currentUid2 is set.
     */
    private void resetRoomView() {
        binding.setFlag(false);
        refreshDragonEntry();
        binding.bottomView.setQueuingMicEnabled(false);
    }

    /**
     * total is whole seconds with integer division: a begin time 65500 ms ahead gives 65.
     * intervalRange then emits 0..64, one per second after a 1 s delay, so the layout appears at
     * once, its text first updates a second later, and it is hidden after the 65th tick. A start
     * of false, or a begin time less than a second away, hides the layout instead.
     */
    private void startPkCountdown(boolean start, long pkBeginTime) {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) return;

        long current = CurrentTimeUtils.getCurrentTime();
        final long total = (pkBeginTime - current) / 1000;
        if (start && total > 0) {
            binding.rightLayout.setVisibility(View.VISIBLE);
            // Bound to DESTROY_VIEW, so the ticks stop with the view; onDestroy also disposes the
            // handle.
            countdownDisposable = Observable.intervalRange(0, total, 1, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .doOnComplete(this::hideCountdown)
                    .subscribe((t) -> {
                        updateCountdownText(total, t);
                    });
        } else {
            binding.rightLayout.setVisibility(View.GONE);
        }
    }

    private boolean isQueueDialogShowing() {
        return micQueueDialog != null && micQueueDialog.isShowing();
    }

    private boolean isPkDialogShowing() {
        return pkQueueDialog != null && pkQueueDialog.isShowing();
    }

    @Override
    public void refreshMicButtons() {
        super.refreshMicButtons();
        // 约会模式按钮相关的操作
        updateBlindDateButton();
    }

    @Override
    public void showRoomEntry(int position, String micUid, boolean boySex, RoomInfo roomInfo) {
        getDialogManager().showOkCancelFlag("你正在交友匹配中，此操作代表你放弃本局匹配展示，确定进行此操作？", false, new CommonDialog.ActionListener() {
                    // The clear result is ignored; only the follow-up dragon message matters.
                    private void refreshDragon(String r) throws Exception {
                        getMvpPresenter().sendDragonMessage();
                    }

                    // The mic change is requested right away, without waiting for clearDragonBar.
                    // sendDragonMessage runs only from the clearDragonBar result.
                    @Override
                    public void onOk() {
                        ((AVRoomActivity) getActivity())
                                .clearDragonBar()
                                .subscribe(this::refreshDragon);
                        getMvpPresenter().onMicChanged(position, micUid, boySex, roomInfo);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onMicSucceed(int position) {
        // Once seated, any pending queue or PK queue application is withdrawn.
        super.onMicSucceed(position);
        cancelQueuing();
    }

    @Override
    public void onQueueRequest() {
        // PK模式：排麦
        if (PkModel.get().isFighting()) {
            com.melnerio.library.utils.ToastUtils.show("PK已开始暂时无法排麦");
            return;
        }
        pkQueueDialog = new PkMicQueueDialog(mContext);
        // Both join and leave bind the returned list into the dialog and add their Disposable to
        // that dialog, so the requests are tied to the dialog and not to the fragment.
        pkQueueDialog.setActionListener(new PkMicQueueDialog.QueueActionListener() {
            @Override
            public void onJoinTeam(PkMicQueueDialog dialog1, int team) {
                // A user who is already on a mic is stopped on the client before any join request
                // is sent.
                long currentUid = AuthModel.get().getCurrentUid();
                if (AvRoomDataManager.get().isOnMic(currentUid)) {
                    toast("已经在麦上不需要报名啦~");
                    return;
                }
                PkModel.get().joinPKMicQueue(team)
                        .subscribe(new SingleObserver<PKRespQueuingMicListInfo>() {
                            @Override
                            public void onSuccess(PKRespQueuingMicListInfo o) {
                                dialog1.bindQueueInfo(o);
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                dialog1.addDisposable(d);
                            }
                        });
            }

            @Override
            public void onExitQueue(PkMicQueueDialog dialog1) {
                getDialogManager()
                        .showOkCancelFlag("取消报名后再次报名需要重新排麦哦！\n确认取消报名吗？", true, new CommonDialog.ActionListener() {
                            @Override
                            public void onOk() {
                                PkModel.get()
                                        .leavePKMicQueue()
                                        .subscribe(new SingleObserver<PKRespQueuingMicListInfo>() {
                                            @Override
                                            public void onSuccess(PKRespQueuingMicListInfo respQueuingMicListInfo) {
                                                dialog1.bindQueueInfo(respQueuingMicListInfo);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                toast(e.getMessage());
                                            }

                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                dialog1.addDisposable(d);
                                            }
                                        });
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }

            @Override
            public void onShareRoom(PkMicQueueDialog dialog1) {
                // The dialog is closed before ShareRoomEvent is posted, so the share flow does not
                // open under it.
                dialog1.dismiss();
                EventBus.getDefault().post(new ShareRoomEvent());
            }
        });
        pkQueueDialog.show();
    }

    @Override
    public void onPkFinish() {
        // Shows the result using whatever PK info PkModel holds at the time this is called.
        new PkResultDialog(getContext(), PkModel.get().getCurPkInfo()).show();
    }

    @Override
    public void showRoomExit(int position, String micUid, boolean boySex, RoomInfo roomInfo) {
        // When the helper says the change-mic prompt is not needed, the mic change goes straight
        // through; otherwise it waits for OK in a dialog of kind 4.
        if (!TipDialogHelper.getInstance().shouldShowChangeMicDialog()) {
            getMvpPresenter().onMicChanged(position, micUid, boySex, roomInfo);
            return;
        }
        TipDialogHelper.getInstance().showDialog(mContext,
                getDialogManager(), 4, new CommonDialog.CancelAdapter() {
                    @Override
                    public void onOk() {
                        joinMicSeat(position, micUid, boySex, roomInfo);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayEmptyQueuingMic(QueuingMicEmptyEvent event) {
        // An empty queue sets the queue button background with true; QueuingMicNotEmptyEvent below
        // passes false.
        bottomView.setQueuingMicButtonBackground(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayNotEmptyQueuingMic(QueuingMicNotEmptyEvent event) {
        bottomView.setQueuingMicButtonBackground(false);
    }

    @Override
    public void showBanners(List<BannerInfo> bannerInfos) {
        // The top banner pager is filled first; the room activity timer request is then subscribed
        // only for its side effects and dropped at DESTROY_VIEW.
        initRoomAct(binding.rollPagerTop, bannerInfos, 11.0F);
        AvRoomModel.get()
                .getRoomActTimer(AvRoomDataManager.get().getRoomUid())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe();
    }

    @Override
    public void onRoomEventReceived(RoomEvent event) {
        super.onRoomEventReceived(event);
        if (event == null) {
            return;
        }

        switch (event.getEvent()) {
            case 1:
                // Full refresh: seat auto-assignment, leave-mode check, room binding, dialog
                // cleanup, PK board, then the countdown from the begin time stored in the room
                // data manager.
                autoAssignCpSeat();
                getMvpPresenter().checkLeaveMode();
                binding.setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo);
                dismissQueueDialogs();
                updatePkView();
                startPkCountdown(AvRoomDataManager.get().showPkBeginTime, AvRoomDataManager.get().pkBeginTime);
                break;
            case 2:
                if (isQueueDialogShowing()) {
                    micQueueDialog.dismiss();
                }
                // Unlike cancelQueuing, the result is not used here, so myIsInQueue is not cleared
                // by this call.
                if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
                    MicQueueModel.get()
                            .cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid())
                            .subscribe();
                }
                break;
            case 4:
            case 58:
                cleanDragonBar();
                break;
            case 5:
                // Members are only removed from open queue dialogs when isOwner rejects the
                // event's account.
                if (!AvRoomDataManager.get().isOwner(event.getAccount())) {
                    updateQueueForAccount(event.getAccount());
                }
                break;
            case 6:
                updateCpSeats();
                break;
            case 9:
                // The mic position and account are passed to closeLeaveMode, and any invite the PK
                // dialog holds for that account is dismissed.
                getMvpPresenter().closeLeaveMode(event.getMicPosition(), event.getAccount());
                updateCpSeats();
                if (null != pkQueueDialog && pkQueueDialog.isShowing()) {
                    final String account = event.getAccount();
                    pkQueueDialog.dismissInviteDialog(account);
                }
                break;
            case 10:
                binding.setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo);
                dismissQueueDialogs();
                updatePkView();
                // Besides the shared refresh, this code also asks the presenter to check the gift
                // value for leave mode.
                getMvpPresenter().checkGiftValueOnLeave();
                break;
            case 11:
                binding.setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo);
                updatePkView();
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    // myIsInQueue is read straight after cancelQueuing starts its requests, so the
                    // checks below see the flag as it was before those results return.
                    cancelQueuing();
                    if (AvRoomDataManager.get().isQueuingMicro()
                            && !AvRoomDataManager.get().myIsInQueue) {
                        // 排麦模式
                        if (isQueueDialogShowing()) {
                            micQueueDialog.refresh();
                        }
                    }
                    if (AvRoomDataManager.get().isOpenPKMode()
                            && !AvRoomDataManager.get().myIsInQueue) {
                        if (isPkDialogShowing()) {
                            pkQueueDialog.refreshQueue();
                        }
                    }
                }
                break;
            case 12:
                binding.setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo);
                updatePkView();
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    if (isQueueDialogShowing()) {
                        micQueueDialog.refresh();
                    }
                }

                // PK模式
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    if (isPkDialogShowing()) {
                        pkQueueDialog.refreshQueue();
                    }
                }
                break;
            case 25:
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    cleanDragonBar();
                }
                break;
            case 32:
                microView.getAdapter().notifyDataSetChanged();
                break;
            case 50:
                updatePkView();
                dismissQueueDialogs();
                break;
            case 51:
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    onEmbraceOnMic(event.getMicPosition());
                } else {
                    updateQueueForAccount(event.getAccount());
                }
                break;
            case 52:
                // The score board opens only when cached PK info exists and its status is 2.
                if (PkModel.get().getCurPkInfo() != null && PkModel.get().getCurPkInfo().getPkStatus() == 2) {
                    new PkScoreBoardDialog(getContext()).show();
                }
                break;
            case 72:
                //被约战
                RoomPKAttachment attachment = (RoomPKAttachment) event.getChatRoomMessage().getAttachment();
                RoomPkBean bean = attachment.getRoomPkBean();
                RoomPkReceivedDialog.newInstance(bean).show(mContext);
                break;
            case 75:
                RoomPkBean pkBean2 = ((RoomPKAttachment) event.getChatRoomMessage().getAttachment()).getRoomPkBean();
                // The bean's force flag picks between the forced-finish and normal-finish dialogs.
                if (pkBean2.isForce()) {
                    RoomPkForceFinishDialog.newInstance(pkBean2).show(mContext);
                } else {
                    RoomPkFinishDialog.newInstance(pkBean2).show(mContext);
                }
                break;
            case 92:
                RoomPkBean pkBean = ((RoomPKAttachment) event.getChatRoomMessage().getAttachment()).getRoomPkBean();
                // Ignored if a countdown is already running, because startPkCountdown returns
                // early.
                startPkCountdown(true, pkBean.getBeginTime());
                break;
            default:
                break;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void initiate() {
        super.initiate();
        // Must be set before resetRoomView, which reads it through updateDragonEntry.
        currentUid2 = AuthModel.get().getCurrentUid();
        // 绑定房间信息
        binding.setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo);
        // 重置房间视图
        resetRoomView();

        // 添加飘屏
        initSpeedyMessage(binding.frameContainer);
        // 关闭队列浮窗
        dismissQueueDialogs();
        updatePkView();
        startPkCountdown(AvRoomDataManager.get().showPkBeginTime, AvRoomDataManager.get().pkBeginTime);
        // 获取活动轮播
        getMvpPresenter().loadRoomBanners();
        // 是否首冲
        UserModel.get()
                .getCurrentUserInfo()
                .compose(bindToLifecycle())
                .subscribe(this::showFirstChargeEntry);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_av_room_game;
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
        // Bound from the inflated root, with this fragment as lifecycle owner and click listener;
        // imageNine starts hidden until updateView decides.
        binding = DataBindingUtil.bind(mView);
        binding.setLifecycleOwner(this);
        // 点击事件
        binding.setClickListener(this);
        binding.setFlag(false);
        binding.imageNine.setVisibility(View.GONE);
        // 麦位
        microView = (MicroView) mView.findViewById(R.id.micro_view);
        // This fragment listens to the board, so onBeginPk and onPkFinish come from it.
        pkBoardView = (PKBoardView) mView.findViewById(R.id.layout_pk_board);
        pkBoardView.setOnActionListener(this);
    }

    @Override
    public void onSetListener() {
        super.onSetListener();
        // Queue clicks on the bottom bar go to BottomViewListener.
        bottomView.setBottomViewListener(new BottomViewListener());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.play_together:
                // Nothing is sent while a face is already showing; a null play-together face gets
                // a toast.
                if (!DynamicFaceModel.get().isShowingFace()) {
                    FaceInfo info = DynamicFaceModel.get().getPlayTogetherFace();
                    if (info != null) {
                        DynamicFaceModel.get().sendAllFace(info);
                    } else {
                        toast("加载失败，请重试!");
                    }
                }
                break;
            case R.id.play_dragon:
                startDragonGame();
                break;
            case R.id.iv_dragon_start_button:
                // This button only starts the game, while play_dragon toggles it through
                // startDragonGame.
                if (AvRoomDataManager.get().haveStartDragon) return;
                startDragonGame();
                break;
            case R.id.cancel_dragon:
                //如果有了根板的话需要调用这个
                ((AVRoomActivity) requireActivity())
                        .clearDragonBar()
                        .subscribe(this::cancelDragonWithRefresh);
                break;
            case R.id.tv_notice_board:
                showNoticeBoard();
                break;
            case R.id.iv_queuing_micro:
                // The layout's queue icon forwards the click to the bottom bar, so both routes
                // share its handling.
                binding.bottomView.onClick(v);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDatingSelectUserEvent(DatingSelectUserEvent event) {
        // Events that arrive before a presenter exists are dropped.
        if (null == getMvpPresenter()) return;
        getMvpPresenter().datingSelect(event.getChosenUserId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstRechargeEvent(FirstChargeEvent event) {
        // The first-charge entry is hidden before the prize dialog opens, so it does not show
        // again after the charge.
        binding.imageFour.setVisibility(View.GONE);
        new FirstChargePrizeDialog(requireContext(), event.getChargeProdTitle(), event.getFirstChargeRewardList())
                .showSafely();
    }

    @Override
    public void onBeginPk() {
        // Only managers can start a PK; others return without feedback.
        if (!AvRoomDataManager.get().isManager())
            return;
        String msg;
        Single<String> observable;
        // A status of 3 chooses toPKAgain and the "again" prompt; any other status, or no PK info,
        // chooses beginPK. The Single is built before the dialog and subscribed only on OK.
        if (PkModel.get().getCurPkInfo() != null && PkModel.get().getCurPkInfo().getPkStatus() == 3) {
            observable = PkModel.get().toPKAgain();
            msg = "是否再次开始PK？";
        } else {
            observable = PkModel.get().beginPK();
            msg = "当前正在准备阶段，是否确认准备开始PK？";
        }
        getDialogManager().showOkCancelDefault(msg, new CommonDialog.CancelAdapter() {
            @Override
            public void onOk() {
                observeAndToast(observable);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both handles are disposed and cleared before the base class tears down.
        if (null != pendingDisposable) {
            pendingDisposable.dispose();
            pendingDisposable = null;
        }

        if (null != countdownDisposable) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }

        super.onDestroy();
    }

    /**
     * The static entry points below let the confirm listeners built with this fragment reach its
     * private actions.
     */
    public static void onRoomConfirmDialogOk(HomePartyRoomFragment fragment, int position, String micUid,
                                             boolean boySex, RoomInfo roomInfo) {
        fragment.joinMicSeat(position, micUid, boySex, roomInfo);
    }

    public static void onItemConfirmDialogOk(HomePartyRoomFragment fragment, Single<String> value) {
        fragment.observeAndToast(value);
    }

    public static void onConfirmDialogOk(HomePartyRoomFragment fragment) {
        fragment.requestRefresh();
    }

    /**
     * Opens the queue dialog that fits the room mode when the queue button on the bottom bar is
     * clicked.
     */
    private class BottomViewListener extends RoomActionListener {
        @Override
        public void onQueueClick() {
            // PK模式
            if (AvRoomDataManager.get().isOpenPKMode()) {
                // PK mode takes priority and uses the PK queue dialog instead.
                onQueueRequest();
                return;
            }

            // 排麦模式
            micQueueDialog = new MicQueueDialog(mContext);
            micQueueDialog.setListener(new MicQueueDialog.MicQueueActionListener() {

                @Override
                public void onInviteClick(MicQueueDialog dialog) {
                    EventBus.getDefault().post(new ShareRoomEvent());
                }

                @Override
                public void onCancelClick(MicQueueDialog dialog) {
                    getDialogManager()
                            .showOkCancelFlag("取消报名后再次报名需要重新排麦哦！\n确认取消报名吗？", true, new CommonDialog.ActionListener() {
                                @Override
                                public void onOk() {
                                    // The cancel request is tied to the dialog's disposables, and
                                    // its result refreshes the dialog's list.
                                    MicQueueModel.get()
                                            .cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid())
                                            .subscribe(new SingleObserver<RespQueuingMicListInfo>() {
                                                @Override
                                                public void onSuccess(RespQueuingMicListInfo respQueuingMicListInfo) {
                                                    dialog.bindQueueInfo(respQueuingMicListInfo);
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    toast(e.getMessage());
                                                }

                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                    dialog.addDisposable(d);
                                                }
                                            });
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }

                @Override
                public void onApplyClick(MicQueueDialog dialog, int micPosition) {
                    long currentUid = AuthModel.get().getCurrentUid();
                    // Applying while already seated is stopped on the client, as in the PK join.
                    if (AvRoomDataManager.get().isOnMic(currentUid)) {
                        toast("已经在麦上不需要报名啦~");
                        return;
                    }
                    MicQueueModel.get()
                            .applyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid(), micPosition)
                            .subscribe(new SingleObserver<RespQueuingMicListInfo>() {
                                @Override
                                public void onSuccess(RespQueuingMicListInfo info) {
                                    dialog.bindQueueInfo(info);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    toast(e.getMessage());
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                    dialog.addDisposable(d);
                                }
                            });
                }
            });
            micQueueDialog.show();
        }
    }

    @Override
    public void updateView() {
        super.updateView();
        // imageNine is shown only when no market check is running, play-together is allowed, the
        // user is admin or owner, KTV is off, and the room is not a cp room.
        binding.imageNine.setVisibility((MarketVerifyModel.get().isMarketChecking()
                ? false : AvRoomDataManager.get().isAllowedToPlayTogether()
                && (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner())
                && !AvRoomDataManager.get().isOpenKTV() && !AvRoomDataManager.get().isCpRoom()) ? View.VISIBLE : View.GONE);

        if (AvRoomDataManager.get().isDatingMode()) {
            enterDatingMode();
        } else {
            exitDatingMode();
        }
        // 控制排麦按钮的显隐
        if ((AvRoomDataManager.get().isDatingMode() || AvRoomDataManager.get().isOpenPKMode()) && !AvRoomDataManager.get().isManager()) {
            binding.imageSix.setVisibility(View.VISIBLE);
            binding.imageSix.setImageResource(AvRoomDataManager.get().isDatingMode()
                    ? R.drawable.ic_dating_queuing_micro : R.drawable.ic_pk_queuing_micro);
        } else {
            binding.imageSix.setVisibility(View.GONE);
            binding.bottomView.refreshQueuingMic();
        }
        // 展示麦序
        String showType = microView.getAdapter() == null ? "null" : microView.getAdapter().getType();
        if (AvRoomDataManager.get().isCpRoom()) {
            if (!showType.equals("cp")) {
                microView.bindAdapter(new CpMicQueueAdapter(mContext));
            }
        } else if (AvRoomDataManager.get().isDatingMode()) {
            if (!showType.equals("dating")) {
                microView.bindAdapter(new DatingMicQueueAdapter(mContext));
            }
        } else {
            if (!showType.equals("normal")) {
                microView.bindAdapter(new MicQueueGridAdapter(mContext));
            }
        }

        if (microView.getAdapter() != null) {
            microView.getAdapter().notifyDataSetChanged();
        }

        // 更新龙按钮
        refreshDragonEntry();
        // 更新约会模式的按钮
        updateBlindDateButton();
    }
}
