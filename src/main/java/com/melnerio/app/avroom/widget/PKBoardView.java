/*
 * Shows a two-team PK scoreboard: red and blue scores, a score bar, a countdown, up to four
 * avatars per team, and per-team join or invite entry points. All state is read from the PkModel
 * and AvRoomDataManager singletons and not kept here, so every refresh re-derives the whole view.
 * refreshPkState rebuilds everything and also switches which areas are clickable between the
 * fighting and idle layouts. While attached to a window it receives EventBus events on the main
 * thread. Data updates redraw the scores, timer ticks redraw the countdown, and the time-finish
 * event triggers a full refresh. User intents such as queueing, starting and the finish notice are
 * passed out through OnPkActionListener.
 */
package com.melnerio.app.avroom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.avroom.dialog.PkScoreBoardDialog;
import com.melnerio.app.avroom.dialog.PkSelectDialog;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.pk.bean.PKMemberInfo;
import com.melnerio.core.room.pk.bean.PKTeamInfo;
import com.melnerio.core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.melnerio.core.room.pk.bean.RoomPkData;
import com.melnerio.core.room.pk.event.PKDataUpdateEvent;
import com.melnerio.core.room.pk.event.PKTimeFinishEvent;
import com.melnerio.core.room.pk.event.PKTimeTickEvent;
import com.melnerio.core.room.pk.model.PkModel;
import com.melnerio.core.room.queue.bean.MicMemberInfo;
import com.melnerio.library.utils.NumberFormatUtils;
import com.melnerio.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PKBoardView extends RelativeLayout implements View.OnClickListener {

    /**
     * Host callbacks. This view never queues, starts or ends a PK itself; it only reports the
     * request.
     */
    public interface OnPkActionListener {

        void onQueueRequest();

        void onBeginPk();

        void onPkFinish();
    }

    private View rootView;

    private View flLeft;

    private TextView redTeamScore;

    private View flRight;

    private TextView blueTeamScore;

    private TextView pkTimer;

    private CircleImageView redMember1;

    private CircleImageView redMember2;

    private CircleImageView redMember3;

    private CircleImageView redMember4;

    private CircleImageView addRedMember;

    private CircleImageView blueMember1;

    private CircleImageView blueMember2;

    private CircleImageView blueMember3;

    private CircleImageView blueMember4;

    private CircleImageView addBlueMember;

    private ProgressBar scoreProgress;

    private ImageView beginButton;

    private OnPkActionListener actionListener;

    /**
     * Red avatar slots, filled in list order by refreshMemberAvatars; the list size (four) caps
     * how many red members can be shown.
     */
    private final List<CircleImageView> redMemberViews = new ArrayList<>();

    private final List<CircleImageView> blueMemberViews = new ArrayList<>();

    public PKBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The avatar lists must be filled before refreshPkState runs, because refreshMemberAvatars
     * iterates them; the final refresh makes a newly built view match the current model state
     * right away.
     */
    private void initViews() {
        RelativeLayout.inflate(getContext(), R.layout.layout_pk_board_view, this);
        rootView = findViewById(R.id.root_view);
        flLeft = findViewById(R.id.fl_left);
        redTeamScore = (TextView) findViewById(R.id.tv_red_team_score);
        flRight = findViewById(R.id.fl_right);
        blueTeamScore = (TextView) findViewById(R.id.tv_blue_team_score);
        pkTimer = (TextView) findViewById(R.id.tv_pk_timer);
        scoreProgress = ((ProgressBar) findViewById(R.id.pb_score));
        beginButton = ((ImageView) findViewById(R.id.iv_pk_begin));

        redMember1 = ((CircleImageView) findViewById(R.id.civ_red_team_member_1));
        redMember2 = ((CircleImageView) findViewById(R.id.civ_red_team_member_2));
        redMember3 = ((CircleImageView) findViewById(R.id.civ_red_team_member_3));
        redMember4 = ((CircleImageView) findViewById(R.id.civ_red_team_member_4));
        addRedMember = ((CircleImageView) findViewById(R.id.iv_add_red_team_member));

        blueMember1 = ((CircleImageView) findViewById(R.id.civ_blue_team_member_1));
        blueMember2 = ((CircleImageView) findViewById(R.id.civ_blue_team_member_2));
        blueMember3 = ((CircleImageView) findViewById(R.id.civ_blue_team_member_3));
        blueMember4 = ((CircleImageView) findViewById(R.id.civ_blue_team_member_4));
        addBlueMember = ((CircleImageView) findViewById(R.id.iv_add_blue_team_member));

        redMemberViews.add(redMember1);
        redMemberViews.add(redMember2);
        redMemberViews.add(redMember3);
        redMemberViews.add(redMember4);
        blueMemberViews.add(blueMember1);
        blueMemberViews.add(blueMember2);
        blueMemberViews.add(blueMember3);
        blueMemberViews.add(blueMember4);
        refreshPkState();
    }

    /**
     * Returns true as soon as any PK member has this team id; an empty member list gives false,
     * which makes the matching add-member icon visible.
     */
    private boolean hasMemberInTeam(int groupType) {
        List<PKMemberInfo> pkMemberInfoList = PkModel.get().getPkMemberInfoList();
        for (PKMemberInfo memberInfo : pkMemberInfoList) {
            if (memberInfo.getTeamId() == groupType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides all eight slots first, so slots left over from an earlier, larger member list don't
     * linger. Then team 2 members fill the red slots and team 1 members the blue slots, in
     * member-list order. A fifth member of a team is skipped, and members with any other team id
     * are ignored.
     */
    public void refreshMemberAvatars() {
        List<PKMemberInfo> members = PkModel.get().getPkMemberInfoList();

        for (CircleImageView redMemberView : redMemberViews) {
            redMemberView.setVisibility(GONE);
        }

        for (CircleImageView blueMemberView : blueMemberViews) {
            blueMemberView.setVisibility(GONE);
        }

        int redMemberIndex = 0;
        int blueMemberIndex = 0;
        for (int index = 0; index < members.size(); index++) {
            PKMemberInfo memberInfo = members.get(index);
            // Team id 2 is red, matching the "1 蓝队 2 红队" convention used in onClick.
            if (memberInfo.getTeamId() == 2) {
                if (redMemberIndex >= redMemberViews.size()) {
                    continue;
                }

                redMemberViews.get(redMemberIndex).setVisibility(VISIBLE);
                GlideApp.with(this).load(memberInfo.getUserInfo().getAvatar()).placeholder(R.drawable.default_avatar)
                        .dontAnimate().into(redMemberViews.get(redMemberIndex));
                redMemberIndex++;
            } else {
                if (members.get(index).getTeamId() == 1) {
                    if (blueMemberIndex >= blueMemberViews.size()) {
                        continue;
                    }

                    blueMemberViews.get(blueMemberIndex).setVisibility(VISIBLE);
                    GlideApp.with(this).load(memberInfo.getUserInfo().getAvatar()).placeholder(R.drawable.default_avatar)
                            .dontAnimate().into(blueMemberViews.get(blueMemberIndex));
                    blueMemberIndex++;
                }
            }
        }
    }

    /**
     * Two exclusive layouts. While fighting, only the root area is clickable and opens the score
     * board, and the add icons and begin button are hidden. Otherwise both team frames are
     * clickable, the begin button is shown only to managers, and the root click is cleared.
     */
    public void refreshPkState() {
        if (PkModel.get().isFighting()) {
            long secondsUntilEnd = PkModel.get().getCurPkInfo().getCurPkTimeUntilEnd();
            // Formats remaining seconds as mm:ss; for example 125 seconds gives 125/60=2 and
            // 125%60=5, so "02:05".
            pkTimer.setText(String.format(Locale.getDefault(), "%1$02d:%2$02d", secondsUntilEnd / 60, secondsUntilEnd % 60));
            addRedMember.setVisibility(View.GONE);
            addBlueMember.setVisibility(View.GONE);
            beginButton.setVisibility(View.GONE);
            flLeft.setOnClickListener(null);
            flRight.setOnClickListener(null);
            pkTimer.setOnClickListener(null);
            rootView.setOnClickListener(this);
            refreshMemberAvatars();
            PKTeamInfo blueTeam = PkModel.get().findTeamByTeamId(1);
            if (blueTeam != null) {
                blueTeamScore.setText(NumberFormatUtils.format(blueTeam.getScore()));
            }
            PKTeamInfo redTeam = PkModel.get().findTeamByTeamId(2);
            if (redTeam != null) {
                redTeamScore.setText(NumberFormatUtils.format(redTeam.getScore()));
            }
            // The bar shows red's share of the combined score, truncated. For red 1 and blue 2 the
            // total is 3, 1/3*100 is about 33.3, so progress is 33. A zero total gives an even 50.
            if (redTeam != null && blueTeam != null) {
                long totalScore = redTeam.getScore() + blueTeam.getScore();
                if (totalScore > 0) {
                    int percent = (int) (redTeam.getScore() / (float) totalScore * 100f);
                    scoreProgress.setProgress(percent);
                } else {
                    scoreProgress.setProgress(50);
                }
            }
        } else {
            // The add icon for a team appears only while that team has no members.
            pkTimer.setText("未开始");
            if (!hasMemberInTeam(2)) {
                addRedMember.setVisibility(View.VISIBLE);
            } else {
                addRedMember.setVisibility(View.GONE);
            }
            if (!hasMemberInTeam(1)) {
                addBlueMember.setVisibility(View.VISIBLE);
            } else {
                addBlueMember.setVisibility(View.GONE);
            }
            scoreProgress.setProgress(50);
            refreshMemberAvatars();
            flLeft.setOnClickListener(this);
            flRight.setOnClickListener(this);
            if (AvRoomDataManager.get().isManager()) {
                beginButton.setVisibility(View.VISIBLE);
                beginButton.setOnClickListener(this);
            } else {
                beginButton.setVisibility(View.GONE);
            }
            rootView.setOnClickListener(null);
            RoomPkData roomPkData = PkModel.get().getCurPkInfo();
            // For a PK record with status 1 or 3, both score labels are reset to 0; other statuses
            // keep whatever text the labels already show.
            if (roomPkData != null && (roomPkData.getPkStatus() == 1 || roomPkData.getPkStatus() == 3)) {
                blueTeamScore.setText(NumberFormatUtils.format(0));
                redTeamScore.setText(NumberFormatUtils.format(0));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events reach this view only while
        // it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        List<PKMemberInfo> myPkMemberInfo;
        switch (v.getId()) {
            // Only reachable when refreshPkState has attached the listener, which happens for
            // managers outside a fight.
            case R.id.iv_pk_begin:
                if (actionListener != null) {
                    actionListener.onBeginPk();
                }
                break;
            case R.id.fl_left:
                if (AvRoomDataManager.get().isManager()) {
                    // Managers get a selection dialog for the red team (2) built from the current
                    // PK member list; confirming sends the whole selection as one inviteInTeam
                    // request.
                    PkSelectDialog dialog = new PkSelectDialog(getContext(), 2, PkModel.get().getPkMemberInfoList());
                    dialog.setOnSelectListener(memberItems -> {
                        List<RoomPKInvitedUpMicMember> upMicMembers = new ArrayList<>();
                        for (PkSelectDialog.MemberItem item : memberItems) {
                            // Items with no account are dropped and never sent.
                            if (TextUtils.isEmpty(item.account)) {
                                continue;
                            }
                            RoomPKInvitedUpMicMember member = new RoomPKInvitedUpMicMember();
                            //  1  蓝队 2 红队
                            if (item.selected) {
                                member.setGroupType(2);
                            } else {
                                int teamId = 0;
                                if (!TextUtils.isEmpty(item.account)) {
                                    teamId = PkModel.get().getTeamIdInPKMemberList(item.account);
                                    if (teamId == 2) {
                                        teamId = 0;
                                    }
                                }
                                member.setGroupType(teamId);
                            }

                            member.setUid(item.account);
                            member.setNick(item.nick);
                            // The mic position is found by scanning every mic in the queue map for
                            // this account; if the account sits on no mic, no position is set.
                            SparseArray<RoomQueueInfo> queueMembers = AvRoomDataManager.get().mMicQueueMemberMap;
                            for (int i = 0; i < queueMembers.size(); i++) {
                                int mic = queueMembers.keyAt(i);
                                RoomQueueInfo queueInfo = queueMembers.get(mic);
                                MicMemberInfo mM = queueInfo.mChatRoomMember;
                                if (mM != null) {
                                    if (mM.getAccount().equals(item.account)) {
                                        member.setPosition(mic);
                                    }
                                }
                            }
                            upMicMembers.add(member);
                        }
                        // Failures show the error text as a toast through logError; success needs
                        // no handling here.
                        PkModel.get().inviteInTeam(upMicMembers)
                                .doOnError(PKBoardView::logError)
                                .subscribe(result -> { }, error -> { });
                    });
                    dialog.show();
                } else {
                    // Non-managers ask to join the queue. When PK members exist and the user is
                    // already queued, a toast is shown and the request is skipped; otherwise the
                    // host's onQueueRequest runs.
                    myPkMemberInfo = PkModel.get().getPkMemberInfoList();
                    if (!myPkMemberInfo.isEmpty()) {
                        if (!AvRoomDataManager.get().myIsInQueue) {
                        } else {
                            ToastUtils.show("您已经在排麦了~");
                            return;
                        }
                    }
                    if (actionListener != null) {
                        actionListener.onQueueRequest();
                    }
                }
                break;
            case R.id.fl_right:
                if (AvRoomDataManager.get().isManager()) {
                    // Same flow as the red side, for team 1. Checked items join blue, and
                    // unchecked blue members drop to 0.
                    PkSelectDialog dialog = new PkSelectDialog(getContext(), 1, PkModel.get().getPkMemberInfoList());
                    dialog.setOnSelectListener(memberItems -> {
                        List<RoomPKInvitedUpMicMember> upMicMembers = new ArrayList<>();
                        for (PkSelectDialog.MemberItem item : memberItems) {
                            if (TextUtils.isEmpty(item.account)) {
                                continue;
                            }
                            RoomPKInvitedUpMicMember member = new RoomPKInvitedUpMicMember();
                            //  1  蓝队 2 红队
                            if (item.selected) {
                                member.setGroupType(1);
                            } else {
                                int teamId = 0;
                                if (TextUtils.isEmpty(item.account)) {
                                    teamId = 0;
                                } else {
                                    teamId = PkModel.get().getTeamIdInPKMemberList(item.account);
                                    if (teamId == 1) {
                                        teamId = 0;
                                    }
                                }
                                member.setGroupType(teamId);
                            }

                            member.setUid(item.account);
                            member.setNick(item.nick);
                            SparseArray<RoomQueueInfo> queueMembers = AvRoomDataManager.get().mMicQueueMemberMap;
                            for (int i = 0; i < queueMembers.size(); i++) {
                                int mic = queueMembers.keyAt(i);
                                RoomQueueInfo queueInfo = queueMembers.get(mic);
                                MicMemberInfo mM = queueInfo.mChatRoomMember;
                                if (mM != null) {
                                    if (mM.getAccount().equals(item.account)) {
                                        member.setPosition(mic);
                                    }
                                }
                            }
                            upMicMembers.add(member);
                        }
                        PkModel.get().inviteInTeam(upMicMembers)
                                .doOnError(PKBoardView::logError)
                                .subscribe(result -> { }, error -> { });
                    });
                    dialog.show();
                } else {
                    // Same queue check as the red side, but an already-queued user is skipped
                    // silently, with no toast.
                    myPkMemberInfo = PkModel.get().getPkMemberInfoList();
                    if (!myPkMemberInfo.isEmpty()) {
                        if (!AvRoomDataManager.get().myIsInQueue) {
                        } else {
                            return;
                        }
                    }
                    if (actionListener != null) {
                        actionListener.onQueueRequest();
                    }
                }
                break;
            case R.id.root_view:
                // The root listener is only set while fighting, and this check shows the score
                // board only if the fight is still running at click time.
                if (PkModel.get().isFighting()) {
                    PkScoreBoardDialog dialog = new PkScoreBoardDialog(getContext());
                    dialog.show();
                }
                break;
            default:
                break;
        }

    }

    private static void logError(Throwable error) throws Exception {
        ToastUtils.show(error.getMessage());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKDataUpdateEvent(PKDataUpdateEvent event) {
        if (PkModel.get().getCurPkInfo() == null) {
            return;
        }
        if (PkModel.get().getCurPkInfo().getPkStatus() == 2) {
            PKTeamInfo blueTeam = PkModel.get().findTeamByTeamId(1);
            if (blueTeam != null) {
                blueTeamScore.setText(NumberFormatUtils.format(blueTeam.getScore()));
            }
            PKTeamInfo redTeam = PkModel.get().findTeamByTeamId(2);
            if (redTeam != null) {
                redTeamScore.setText(NumberFormatUtils.format(redTeam.getScore()));
            }
            //正常时红队取正数比
            if (redTeam != null && blueTeam != null) {
                long totalScore = redTeam.getScore() + blueTeam.getScore();
                if (redTeam.getScore() > 0 && blueTeam.getScore() > 0) {
                    int percent = (int) (redTeam.getScore() / (float) totalScore * 100f);
                    scoreProgress.setProgress(percent);
                } else if (redTeam.getScore() == 0 && blueTeam.getScore() == 0) {
                    scoreProgress.setProgress(50);
                } else if (redTeam.getScore() < 0 && blueTeam.getScore() < 0) {
                    //负数时蓝队取正数
                    int percent = (int) (blueTeam.getScore() / (float) totalScore * 100f);
                    scoreProgress.setProgress(percent);
                } else if (redTeam.getScore() > 0) {
                    //一负一正红队取正数蓝队负数100
                    scoreProgress.setProgress(100);
                } else {
                    scoreProgress.setProgress(0);
                }
            }
        }
        if (PkModel.get().getCurPkInfo().getPkStatus() == 3) {
            if (actionListener != null) {
                actionListener.onPkFinish();
            }
            blueTeamScore.setText(NumberFormatUtils.format(0));
            redTeamScore.setText(NumberFormatUtils.format(0));
        }
        if (PkModel.get().getCurPkInfo().getPkStatus() == 4) {
            blueTeamScore.setText(NumberFormatUtils.format(0));
            redTeamScore.setText(NumberFormatUtils.format(0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKTimeFinishEvent(PKTimeFinishEvent event) {
        refreshPkState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKTimeTickEvent(PKTimeTickEvent event) {
        if (PkModel.get().getCurPkInfo() == null) {
            return;
        }
        long secondsUntilEnd = PkModel.get().getCurPkInfo().getCurPkTimeUntilEnd();
        pkTimer.setText(String.format("%1$02d:%2$02d", secondsUntilEnd / 60, secondsUntilEnd % 60));
    }

    public void setOnActionListener(OnPkActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
