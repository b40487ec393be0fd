/*
 * Live PK scoreboard for the room's current round. It reads the round from PkModel and shows the
 * vote mode, up to four avatars per team, a red-versus-blue score bar and a countdown; managers
 * who are not super admins also get a restart button. init runs once from onCreate after the views
 * are bound. After that, EventBus data and tick events and the chat-room event stream keep the
 * board current; both are registered in onStart and released in onStop. The dialog dismisses
 * itself when the round data is gone or its status is 3, and on room event 50 when the status is 1
 * or 3.
 */
package com.melnerio.app.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.reactivex.SingleObserver;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.ui.widget.dialog.OkCancelDialog;
import com.melnerio.app.ui.widget.dialog.ToastDialog;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.room.pk.bean.PKMemberInfo;
import com.melnerio.core.room.pk.bean.PKTeamInfo;
import com.melnerio.core.room.pk.bean.RoomPkData;
import com.melnerio.core.room.pk.event.PKDataUpdateEvent;
import com.melnerio.core.room.pk.event.PKTimeFinishEvent;
import com.melnerio.core.room.pk.event.PKTimeTickEvent;
import com.melnerio.core.room.pk.model.PkModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.super_admin.util.SuperAdminUtil;
import com.melnerio.library.utils.NumberFormatUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkScoreBoardDialog extends ToastDialog {

    private TextView voteModeText;
    private View closeButton;
    private ProgressBar scoreProgress;
    private TextView redScoreText;
    private TextView blueScoreText;
    private TextView timerText;

    private CircleImageView redAvatar1;
    private CircleImageView redAvatar2;
    private CircleImageView redAvatar3;
    private CircleImageView redAvatar4;
    private CircleImageView blueAvatar1;
    private CircleImageView blueAvatar2;
    private CircleImageView blueAvatar3;
    private CircleImageView blueAvatar4;

    /**
     * Fixed slots filled in onCreate, four per team. Members beyond the fourth are not shown.
     */
    private final List<CircleImageView> redAvatars = new ArrayList<>();
    private final List<CircleImageView> blueAvatars = new ArrayList<>();

    private TextView restartButton;

    /**
     * Replaced in each onStart and disposed in onStop. The restart request's subscription is added
     * here too.
     */
    private CompositeDisposable disposables;
    /**
     * Refreshed from PkModel by init, updateTimer and onRoomEvent rather than kept as a snapshot.
     */
    private RoomPkData pkData;

    public PkScoreBoardDialog(Context context) {
        super(context, R.style.easy_dialog_style);
    }

    private void init() {
        // close button
        closeButton.setOnClickListener(v -> onCloseClick(v));

        // pk data
        pkData = PkModel.get().getCurPkInfo();
        // With no current round, the vote mode, avatars, restart button, timer and scores all keep
        // their layout defaults.
        if (pkData == null) return;

        // vote mode text
        if (pkData.getVoteMode() == 1) {
            voteModeText.setText(getContext().getResources().getString(R.string.vote_type_gift_value));
        } else if (pkData.getVoteMode() == 2) {
            voteModeText.setText(getContext().getResources().getString(R.string.vote_type_gift_member));
        }

        // red team members
        PKTeamInfo red = PkModel.get().findTeamByTeamId(2);
        for (int i = 0; i < redAvatars.size(); i++) {
            // A slot is shown only when the team exists and has a member at that index. For
            // example, three red members show slots 0 to 2 and hide slot 3.
            if (red != null && i < red.getTeamMembers().size()) {
                redAvatars.get(i).setVisibility(View.VISIBLE);
                PKMemberInfo m = findMemberInfo(red.getTeamMembers().get(i).getUid());
                // If no member info matches the uid, the slot stays visible with whatever image it
                // already had.
                if (m != null && m.getUserInfo() != null) {
                    GlideApp.with(redAvatars.get(i))
                            .load(m.getUserInfo().getAvatar())
                            .placeholder(R.drawable.default_avatar)
                            .dontAnimate()
                            .into(redAvatars.get(i));
                }
            } else {
                redAvatars.get(i).setVisibility(View.GONE);
            }
        }

        // blue team members
        PKTeamInfo blue = PkModel.get().findTeamByTeamId(1);
        for (int i = 0; i < blueAvatars.size(); i++) {
            if (blue != null && i < blue.getTeamMembers().size()) {
                blueAvatars.get(i).setVisibility(View.VISIBLE);
                PKMemberInfo m = findMemberInfo(blue.getTeamMembers().get(i).getUid());
                if (m != null && m.getUserInfo() != null) {
                    GlideApp.with(blueAvatars.get(i))
                            .load(m.getUserInfo().getAvatar())
                            .placeholder(R.drawable.default_avatar)
                            .dontAnimate()
                            .into(blueAvatars.get(i));
                }
            } else {
                blueAvatars.get(i).setVisibility(View.GONE);
            }
        }

        // restart button
        if (AvRoomDataManager.get().isManager() && !SuperAdminUtil.isSuperAdmin()) {
            restartButton.setVisibility(View.VISIBLE);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The round is read again at click time, because it may have ended or vanished
                    // since the dialog opened.
                    if (PkModel.get().getCurPkInfo() == null) {
                        showToast("PK已经不在");
                        dismiss();
                    } else {
                        if (PkModel.get().getCurPkInfo().getPkStatus() == 3) {
                            showToast("PK已经结束");
                            dismiss();
                        } else {
                            OkCancelDialog dialog = new OkCancelDialog(PkScoreBoardDialog.this.getContext());
                            dialog.setMessage("重新开始将会提前结束本次PK\n" + "确认重新开始吗?");
                            dialog.setListener(new OkCancelDialog.OkCancelListener() {
                                @Override
                                public void onCancel() {
                                    com.melnerio.app.ui.widget.dialog.DialogCallbacks.bindCallback(this);
                                }

                                @Override
                                public void onOk() {
                                    // The request runs only after the user confirms in the
                                    // OkCancelDialog. On success the board closes and the restart
                                    // is recorded as a statistic event; on failure the error
                                    // message is shown as a toast.
                                    PkModel.get().toPKAgain()
                                            .subscribe(new SingleObserver<String>() {
                                                @Override
                                                public void onSuccess(String msg) {
                                                    PkScoreBoardDialog.this.dismiss();
                                                    StatisticManager.Instance().onEvent(PkScoreBoardDialog.this.getContext(), "room_restart_pk", "重新开始", null);
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    PkScoreBoardDialog.this.showToast(e.getMessage());
                                                }

                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                    // Adding the subscription to disposables lets onStop
                                                    // cancel a request still in flight.
                                                    disposables.add(d);
                                                }
                                            });
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            });
        } else {
            restartButton.setVisibility(View.GONE);
            restartButton.setOnClickListener(null);
        }

        updateTimer();
        // Passing null is fine because the handler ignores its argument and reads PkModel. This
        // draws the first scores, and it can dismiss the dialog at once if there is no round or
        // its status is 3.
        onPKDataUpdateEvent(null);
    }

    /**
     * Linear search of PkModel's member info list. Entries without user info are skipped, and the
     * numeric uid is turned into a String before comparing. Returns null when nothing matches.
     */
    private PKMemberInfo findMemberInfo(String uid) {
        for (PKMemberInfo info : PkModel.get().getPkMemberInfoList()) {
            if (info.getUserInfo() != null && String.valueOf(info.getUserInfo().getUid()).equals(uid)) {
                return info;
            }
        }
        return null;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onRoomEvent(RoomEvent event) {
        // Only room event 50 is handled. It re-reads the round and closes the board for status 1
        // or 3.
        if (event.getEvent() == 50) {
            pkData = PkModel.get().getCurPkInfo();
            if (pkData != null) {
                if (pkData.getPkStatus() == 1)
                    dismiss();

                if (pkData.getPkStatus() == 3)
                    dismiss();
            }
        }
    }

    private void updateTimer() {
        // Also refreshes the pkData field as a side effect.
        pkData = PkModel.get().getCurPkInfo();
        if (pkData == null) return;

        long totalSeconds = pkData.getCurPkTimeUntilEnd();
        // For example, 125 seconds give 2 and 5, shown as "02:05". Minutes are not folded into
        // hours, so 3600 shows "60:00".
        long min = totalSeconds / 60L;
        long sec = totalSeconds % 60L;
        timerText.setText(String.format("%1$02d:%2$02d", min, sec));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_pk_score_board);

        voteModeText = findViewById(R.id.tv_pk_vote_mode);
        closeButton = findViewById(R.id.tv_close);
        scoreProgress = findViewById(R.id.pb_score);
        redScoreText = findViewById(R.id.tv_red_team_score);
        blueScoreText = findViewById(R.id.tv_blue_team_score);
        timerText = findViewById(R.id.tv_pk_timer);
        restartButton = findViewById(R.id.tv_restart);

        redAvatar1 = findViewById(R.id.iv_red_avatar_1);
        redAvatar2 = findViewById(R.id.iv_red_avatar_2);
        redAvatar3 = findViewById(R.id.iv_red_avatar_3);
        redAvatar4 = findViewById(R.id.iv_red_avatar_4);

        blueAvatar1 = findViewById(R.id.iv_blue_avatar_1);
        blueAvatar2 = findViewById(R.id.iv_blue_avatar_2);
        blueAvatar3 = findViewById(R.id.iv_blue_avatar_3);
        blueAvatar4 = findViewById(R.id.iv_blue_avatar_4);

        redAvatars.add(redAvatar1);
        redAvatars.add(redAvatar2);
        redAvatars.add(redAvatar3);
        redAvatars.add(redAvatar4);

        blueAvatars.add(blueAvatar1);
        blueAvatars.add(blueAvatar2);
        blueAvatars.add(blueAvatar3);
        blueAvatars.add(blueAvatar4);

        init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKDataUpdateEvent(PKDataUpdateEvent event) {
        if (PkModel.get().getCurPkInfo() != null) {
            // Any status other than 3 updates the board and returns. Status 3, or no round at all,
            // closes the dialog.
            if (PkModel.get().getCurPkInfo().getPkStatus() != 3) {
                PKTeamInfo redTeam = PkModel.get().findTeamByTeamId(2);
                PKTeamInfo blueTeam = PkModel.get().findTeamByTeamId(1);

                // If either team is missing, nothing is redrawn, but the dialog stays open.
                if (redTeam != null && blueTeam != null) {
                    long redScore = redTeam.getScore();
                    long blueScore = blueTeam.getScore();
                    long total = redScore + blueScore;

                    // When both scores are 0, the bar sits at the midpoint and the score texts
                    // keep their previous values.
                    if (total > 0L) {
                        redScoreText.setText(NumberFormatUtils.format(redScore));
                        blueScoreText.setText(NumberFormatUtils.format(blueScore));
                        // Float division, then truncation. Red 300 and blue 100 give 75, and red 1
                        // and blue 2 give 33.
                        int progress = (int) ((float) redScore / total * 100.0F);
                        scoreProgress.setProgress(progress);
                    } else {
                        scoreProgress.setProgress(50);
                    }
                }
                return;
            }
            dismiss();
        } else {
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKTimeFinishEvent(PKTimeFinishEvent event) {
        // A fixed zero display on finish, without reading the model's remaining time.
        timerText.setText("00:00");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKTimeTickEvent(PKTimeTickEvent event) {
        // Each tick recomputes the display from the model's remaining time instead of counting
        // down locally.
        updateTimer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the @Subscribe handlers fire only while the dialog
        // is started.
        EventBus.getDefault().register(this);
        // A new container is needed each time, because the one from the last onStop is disposed,
        // and a disposed CompositeDisposable immediately disposes anything added to it.
        disposables = new CompositeDisposable();
        disposables.add(IMNetEaseManager.get().getChatRoomEventObservable().subscribe(event -> onRoomEvent(event)));
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Ends the room-event subscription and any pending restart request.
        disposables.dispose();
    }
}
