/*
 * Shows how many fans of the current voice room an invite would remind and how many invites are
 * left today, and lets the user send one. onCreate binds the views and loads invite info for the
 * current room's uid. showInviteInfo renders that first reply, and each send is rendered again by
 * handleInviteResult. One timer field locks the confirm button while the server reports a positive
 * interval, and onDestroy cancels it. Tapping the root view, or a RootViewClickEvent on the main
 * thread, closes the screen.
 */
package com.melnerio.app.room_chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import event.RootViewClickEvent;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.bean.RoomInviteFansInfo;
import com.melnerio.core.room.model.RoomInviteFansModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.utils.ToastUtils;

import app.ui.countdown.InviteCountdownTimer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomInviteFansActivity extends BaseActivity {

    /**
     * At most one timer runs at a time: startCountDown cancels the old one before assigning, and
     * cancelCountDown nulls the field so a repeated cancel does nothing.
     */
    private InviteCountdownTimer inviteTimer;

    @BindView(R.id.tv_invite_fans_count)
    TextView tvInviteFansCount;
    @BindView(R.id.tv_invite_fans_times)
    TextView tvInviteFansTimes;
    @BindView(R.id.tv_invite_fans_confirm)
    TextView tvInviteFansConfirm;

    /**
     * Used when the first load fails, so the screen does not stay open without data.
     */
    private void finishWithToast(String msg) {
        ToastUtils.showError(msg);
        finish();
    }

    @SuppressLint("CheckResult")
    private void loadInviteFans() {
        // With no current room there is no uid to query, so the layout keeps its defaults and the
        // screen stays open.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        // The subscription is not stored, which is what the CheckResult suppression covers;
        // success renders the info, failure closes the screen with the error message.
        RoomInviteFansModel.INSTANCE.getRoomInviteFans(AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                .subscribe(info -> this.showInviteInfo(info), e -> this.handleLoadError(e));
    }

    private void handleLoadError(Throwable e) throws Exception {
        finishWithToast(e.getMessage());
    }

    private void onInviteClicked(View v) {
        // The statistic is recorded before the request, so each tap counts even if the send then
        // fails.
        StatisticManager.Instance().onEvent("room_invitefans", "语音房邀请粉丝");
        sendInvite();
    }

    /**
     * Picks the button state from interval and remaining count: interval 30 and count 2 starts a
     * 30 s countdown, interval 0 and count 2 enables the button, and count 0 shows the used-up
     * style either way.
     */
    private void showInviteInfo(RoomInviteFansInfo info) throws Exception {
        tvInviteFansCount.setText(Html.fromHtml("确认邀请后会给收藏该房间的共" +
                "<font color=#FFBC52 font-size=12dp>" + info.getFansNum() +"</font>" +
                "位用户发送提醒"));
        tvInviteFansTimes.setText(Html.fromHtml("今日剩余" +
                "<font color=#7662FE font-size=18dp>" + info.getInviteTimes() +"</font>次"));
        // Resets to the normal background first, so only the used-up branches switch to the cancel
        // style.
        tvInviteFansConfirm.setBackground(getResources().getDrawable(R.drawable.bg_common_confirm_normal));
        if (info.getInviteInterval() > 0) {
            if (info.getInviteTimes() > 0) {
                startCountDown(info.getInviteInterval());
            }else {
                tvInviteFansConfirm.setBackground(getResources().getDrawable(R.drawable.bg_common_cancel));
                tvInviteFansConfirm.setText("今日次数已用完");
            }
            // Not clickable in both interval branches; when a countdown runs, the timer receives
            // the button.
            tvInviteFansConfirm.setClickable(false);
        }else{
            if(info.getInviteTimes() > 0){
                tvInviteFansConfirm.setClickable(true);
                tvInviteFansConfirm.setText("确认邀请");
                // The click listener is attached only here, so the button stays inert if the first
                // load finds no invites left.
                tvInviteFansConfirm.setOnClickListener(v -> this.onInviteClicked(v));
            }else{
                tvInviteFansConfirm.setBackground(getResources().getDrawable(R.drawable.bg_common_cancel));
                tvInviteFansConfirm.setText("今日次数已用完");
                tvInviteFansConfirm.setClickable(false);
            }
        }
    }

    private static void showInviteError(Throwable e) throws Exception  {
        ToastUtils.show(e.getMessage());
    }

    /**
     * Renders the reply to a send; unlike the first load, it attaches no listener, toasts a sent
     * notice when a countdown starts, and cancels any running timer once the count reaches zero.
     */
    private void handleInviteResult(RoomInviteFansInfo info) throws Exception {
        tvInviteFansCount.setText(Html.fromHtml("确认邀请后会给收藏该房间的" +
                "<font color=#FFBC52 font-size=12dp>" + info.getFansNum() +"</font>" +
                "位用户发送提醒"));
        tvInviteFansTimes.setText(Html.fromHtml("今日剩余" +
                "<font color=#7662FE font-size=18dp>" + info.getInviteTimes() +"</font>次"));
        tvInviteFansConfirm.setBackground(getResources().getDrawable(R.drawable.bg_common_confirm_normal));
        if (info.getInviteInterval() > 0) {
            tvInviteFansConfirm.setClickable(false);
            if (info.getInviteTimes() > 0) {
                startCountDown(info.getInviteInterval());
                ToastUtils.show("邀请已发出");
            }else{
                cancelCountDown();
                tvInviteFansConfirm.setBackground(getResources().getDrawable(R.drawable.bg_common_cancel));
                tvInviteFansConfirm.setText("今日次数已用完");
            }
        }else{
            if(info.getInviteTimes() > 0){
                tvInviteFansConfirm.setClickable(true);
                tvInviteFansConfirm.setText("确认邀请");
            }else{
                tvInviteFansConfirm.setBackground(getResources().getDrawable(R.drawable.bg_common_cancel));
                tvInviteFansConfirm.setText("今日次数已用完");
                tvInviteFansConfirm.setClickable(false);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void sendInvite() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        RoomInviteFansModel.INSTANCE.setRoomInviteFans(AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                .subscribe(info -> this.handleInviteResult(info), e -> showInviteError(e));
    }

    public static void start(Context context){
        context.startActivity(new Intent(context, RoomInviteFansActivity.class));
    }

    /**
     * Converts seconds to milliseconds with a one-second tick, e.g. 60 gives 60000 ms in 1000 ms
     * steps.
     */
    private void startCountDown(long seconds) {
        cancelCountDown();
        inviteTimer = new InviteCountdownTimer(this, tvInviteFansConfirm, seconds * 1000L, 1000L);
        inviteTimer.start();
    }

    private void cancelCountDown() {
        if (inviteTimer != null) {
            inviteTimer.cancel();
            inviteTimer = null;
        }
    }

    @SuppressLint("CheckResult")
    public void init(){
        loadInviteFans();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_invite_fans);
        ButterKnife.bind(this);
        init();
        // Registers for RootViewClickEvent so an outside click can close this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer updates the button after the screen is gone.
        cancelCountDown();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRootViewClicked(RootViewClickEvent event){
        this.onViewClicked();
    }

    @OnClick({R.id.root_view})
    public void onViewClicked() {
        this.finish();
    }
}
