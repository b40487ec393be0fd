/*
 * Runs a team management screen. It reads a team ID from the launch intent and, on each resume,
 * takes the team's info from the TeamModel cache or fetches it, then adjusts the rows and the
 * operation button for the user's role. The two switches send a repository request, stay disabled
 * while it runs and roll back on failure. Clicks open member lists, rename, icon upload and
 * statistics, or show dialogs for deleting, quitting and clearing chat. Delete and quit post a
 * TeamEvent on RxBus and close the screen. The teamInfo field is shared by all handlers, and seven
 * of the eight click cases do nothing while it is null.
 */
package com.melnerio.app.team.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.databinding.TeamManagementBinding;

import io.reactivex.SingleObserver;

import cn.sharesdk.framework.Platform;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingTakePhotoActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.friend.view.SelectFriendActivity;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.app.ui.widget.ShareDialog;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.share.ShareModel;
import com.melnerio.core.team.bean.TeamEvent;
import com.melnerio.core.team.bean.TeamInfo;
import com.melnerio.core.team.model.TeamModel;
import com.melnerio.library.widget.IOSSwitchView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.team.TeamManagementOkCallback;
import app.team.TeamManagementSecondOkCallback;

import app.dialog3.CommonDialog;

import bus.RxBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import annotation.TypeId;

import com.melnerio.core.team.model.ITeamModel;

/**
 * TypeId supplies the layout, whose generated binding is mBinding. ShareListener receives the
 * share dialog's choices, and OnUploadListener receives onUploadSuccess once a picked icon has
 * been uploaded.
 */
@TypeId(R.layout.activity_team_management)
public class NimTeamManagementActivity extends BaseBindingTakePhotoActivity<TeamManagementBinding>
        implements ShareDialog.ShareListener, BaseBindingTakePhotoActivity.OnUploadListener {
    /**
     * Set in init from TeamModel.get() and used for the network calls, while several paths read or
     * write the cache through TeamModel.get() directly.
     */
    private ITeamModel teamRepository;
    /**
     * Read from the "EXTRA_TEAM_ID" extra and used as the cache key in onResume, onTeamInfoLoaded
     * and clearChatHistory; it stays null if the intent carries no such extra.
     */
    private String teamId;
    /**
     * Null until onResume finds a cache entry or the fetch in onTeamInfoLoaded succeeds; most
     * handlers check it before acting.
     */
    private TeamInfo teamInfo;

    /**
     * Kept only so onShareToFriends can dismiss it; a new instance replaces it each time the share
     * action is tapped.
     */
    private ShareDialog shareDialog;

    /**
     * Stores the ID under the same "EXTRA_TEAM_ID" key that init reads back.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, NimTeamManagementActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", teamId);
        context.startActivity(intent);
    }

    @Override
    public void onShareToFriends() {
        // The dialog is null until the share action has been tapped once, hence the guard before
        // dismissing.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        // The picker's answer comes back through onActivityResult, which reacts only to request
        // code 102.
        SelectFriendActivity.launchWithOperator102(this);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.text_team_info_title));
        // Routes bound view clicks to onClick, and routes finished icon uploads to
        // onUploadSuccess.
        mBinding.setClick(this);
        setOnUploadListener(this);
        teamRepository = TeamModel.get();
        if (getIntent() != null) {
            teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
        }
        // Icon-only title bar action: null text, zero colour and zero left drawable.
        mBinding.titleBar.addAction(new TitleBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.ic_share;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getTextColor() {
                return 0;
            }

            @Override
            public int getTextDrawableLeft() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                // The activity is set as listener, so the dialog's choices arrive in
                // onShareToFriends and onPlatformSelected.
                shareDialog = new ShareDialog(NimTeamManagementActivity.this);
                shareDialog.setShareListener(NimTeamManagementActivity.this);
                shareDialog.show();
            }
        });
        mBinding.switchMessagePrompt.setOnSwitchStateChangeListener(new IOSSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChanged(boolean newState) {
                // Blocks further toggles until the request settles; onPromtResult re-enables the
                // switch on both paths, and the null check below re-enables it at once.
                mBinding.switchMessagePrompt.setEnabled(false);

                if (null == teamInfo) {
                    mBinding.switchMessagePrompt.setEnabled(true);
                    return;
                }
                // Captured before the request so a failure can put the switch back to it.
                final boolean oldState = teamInfo.isPromt();

                // Sends the current user's uid as a string; bindToLifecycle ends the subscription
                // with the activity's lifecycle.
                teamRepository.muteNotification(teamInfo.getId(), String.valueOf(AuthModel.get().getCurrentUid()), newState)
                        .compose(bindToLifecycle())
                        .subscribe((result, throwable) -> onPromtResult(oldState, newState, result, throwable));
            }

            private void onPromtResult(boolean oldState, boolean newState, String result, Throwable throwable) throws Exception {
                mBinding.switchMessagePrompt.setEnabled(true);
                if (throwable != null) {
                    throwable.printStackTrace();
                    toast("操作失败");
                    // restore the previous switch state
                    mBinding.switchMessagePrompt.setOnState(oldState, true, false);
                } else {
                    // On success the field and the cache entry keyed by its tid both take the new
                    // flag, so a later onResume reading the cache shows the same state.
                    teamInfo.setPromt(newState);
                    TeamModel.get().setTeamInfoCache(teamInfo.getTid(), teamInfo);
                }
            }
        });
        mBinding.switchJoinVerify.setOnSwitchStateChangeListener(new IOSSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChanged(boolean newState) {
                mBinding.switchJoinVerify.setEnabled(false);
                // The rollback value comes from TeamModel's current team info, not from the
                // teamInfo field.
                final boolean oldState = TeamModel.get().getCurrentTeamInfo().isVerify();
                // The lambda's teamInfo parameter shadows the field; onVerifyResult gets it as
                // updatedTeamInfo, so inside that method teamInfo means the field again.
                teamRepository.updateTeamJoinAuthMethod(teamInfo.getId(), newState)
                        .compose(bindToLifecycle())
                        .subscribe((teamInfo, throwable) -> onVerifyResult(oldState, teamInfo, throwable));
            }

            private void onVerifyResult(boolean oldState, TeamInfo updatedTeamInfo, Throwable throwable) throws Exception {
                mBinding.switchJoinVerify.setEnabled(true);
                if (throwable != null) {
                    throwable.printStackTrace();
                    toast("更新加入方式失败");
                    // restore the previous switch state
                    mBinding.switchJoinVerify.setOnState(oldState, true, false);
                } else {
                    // Copies only the verify flag into the field, caches the whole returned object
                    // under its tid, and refreshes the join-auth label to match.
                    teamInfo.setVerify(updatedTeamInfo.isVerify());
                    TeamModel.get().setTeamInfoCache(updatedTeamInfo.getTid(), updatedTeamInfo);
                    mBinding.tvJoinAuth.setText(updatedTeamInfo.isVerify() ?
                            getString(R.string.text_team_join_auth_on) :
                            getString(R.string.text_team_join_auth_off));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code is ignored. sessionType falls back to 1
        // when the extra is absent, and the message carries the TeamInfo last bound to mBinding.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            String targetUid = data.getStringExtra("EXTRA_TARGET_UID");
            String targetName = data.getStringExtra("EXTRA_TARGET_NAME");
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            IMNetEaseManager.get().sendSharingTeamMessage(sessionType, targetUid, mBinding.getTeamInfo());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_operation:
                if (teamInfo == null) return;
                // Role 1 gets the disband dialog and roles 2 and 3 get the quit dialog; any other
                // role value does nothing.
                switch (teamInfo.getRole()) {
                    case 1:// leader
                        showDeleteTeamDialog();
                        break;
                    case 2:// manager
                    case 3:// normal
                        showQuitTeamDialog();
                        break;
                }
                return;
            case R.id.rl_group_statistics:
                if (teamInfo == null) {
                    return;
                }
                TeamWeeklyBillActivity.start(this, teamInfo.getId());
                break;
            case R.id.rl_team_name:
                if (teamInfo == null) {
                    return ;
                }

                // Role 3 is turned away from rename, and likewise from mute members, set managers
                // and icon change below.
                if (teamInfo.getRole() == 3) {
                    return;
                }

                UpdateTeamNameActivity.start(this, teamInfo.getTid());
                return;
            case R.id.rl_team_member_count: //群成员
                if (teamInfo == null) {
                    return ;
                }
                // The role is read from the cache entry keyed by tid, not from the field. For
                // example, role 2 opens the list with mode 1 and role 3 opens it with mode 0.
                if (TeamModel.get().getTeamInfoCache(teamInfo.getTid()).getRole() == 1 ||
                        TeamModel.get().getTeamInfoCache(teamInfo.getTid()).getRole() == 2) {
                    TeamMemberListActivity.start(this, teamInfo.getTid(), teamInfo.getId(), 1);
                    return;
                }
                TeamMemberListActivity.start(this, teamInfo.getTid(), teamInfo.getId(), 0);
                return;
            case R.id.rl_team_mute_member:

                if (teamInfo == null) {
                    return ;
                }

                if (teamInfo.getRole() == 3) {
                    return;
                }
                // Same list screen, opened with mode 3 for this row; the managers row below uses
                // mode 2.
                TeamMemberListActivity.start(this, teamInfo.getTid(), teamInfo.getId(), 3);
                return;
            case R.id.rl_set_team_managers:
                if (teamInfo == null) {
                    return;
                }

                if (teamInfo.getRole() == 3) {
                    return;
                }

                TeamMemberListActivity.start(this, teamInfo.getTid(), teamInfo.getId(), 2);
                return;
            case R.id.rl_team_icon:
                if (teamInfo == null) {
                    return ;
                }
                if (teamInfo.getRole() == 3) {
                    return;
                }
                showTakePhotoOperationDialog();
                return;
            case R.id.rl_clear_chat_history:
                // Not guarded by teamInfo, because clearing works from teamId alone.
                showClearChatDialog();
                return;
        }
    }

    private void showClearChatDialog() {
        List<DialogButton> buttons = new ArrayList<>();
        // A popup with one action plus a separate cancel label; it is shown only when a dialog
        // manager is available.
        buttons.add(new DialogButton(getString(R.string.text_clear_chat_history), () -> clearChatHistory()));
        CommonDialog dialog = getDialogManager();
        if (dialog != null) {
            dialog.showPopupList(buttons, getString(R.string.cancel));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so cache updates made while the screen was paused show up on
        // return.
        teamInfo = TeamModel.get().getTeamInfoCache(teamId);
        if (teamInfo == null) {
            // On a cache miss, the fetch is bound until PAUSE, which cancels it if the user leaves
            // first; the next resume asks again.
            teamRepository.getTeamInfo(teamId).compose(bindUntilEvent(ActivityEvent.PAUSE))
                    .subscribe((info, throwable) -> onTeamInfoLoaded(info, throwable));
        } else {
            mBinding.setTeamInfo(teamInfo);
            mBinding.tvJoinAuth.setText(teamInfo.isVerify() ? getString(R.string.text_team_join_auth_on)
                    : getString(R.string.text_team_join_auth_off));
            updateRoleView(teamInfo.getRole());
        }
    }

    private void onTeamInfoLoaded(TeamInfo updateTeamInfo, Throwable throwable) throws Exception {
        // A request dropped at pause is no failure; onResume asks again.
        if (throwable instanceof CancellationException) return;
        // Any other error shows its message and closes the screen, which cannot work without team
        // info.
        if (throwable != null) {
            toast(throwable.getMessage());
            finish();
            return;
        }

        if (updateTeamInfo != null) {
            // Cached under teamId, the key onResume reads, before the view and field are set from
            // the same object.
            TeamModel.get().setTeamInfoCache(teamId, updateTeamInfo);
            mBinding.setTeamInfo(updateTeamInfo);
            teamInfo = updateTeamInfo;
            mBinding.tvJoinAuth.setText(updateTeamInfo.isVerify() ? getString(R.string.text_team_join_auth_on)
                    : getString(R.string.text_team_join_auth_off));
            updateRoleView(updateTeamInfo.getRole());
        }
    }

    @Override
    public void onUploadSuccess(String url) {
        // The url comes from the completed upload and is sent with the team's id.
        teamRepository.updateTeamIcon(teamInfo.getId(), url).compose(bindToLifecycle())
                .subscribe((teamInfo, throwable) -> onAvatarUploaded(url, teamInfo, throwable));
    }

    private void onAvatarUploaded(String url, TeamInfo updateTeamInfo, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            toast("更新群头像失败");
        } else {
            // Shows the new url in the icon view at once, and caches the server's returned
            // TeamInfo under its tid.
            GlideApp.with(this).load(url).dontAnimate().into(mBinding.ivTeamIcon);
            TeamModel.get().setTeamInfoCache(updateTeamInfo.getTid(), updateTeamInfo);
        }
    }

    /**
     * Role 1 shows the leader-only row and checks the family's money setting. Role 2 hides the
     * owner, leader-only and statistics rows and their dividers. Role 3 hides the leader-only and
     * admin rows. Other values change nothing, and views not named keep their layout state.
     */
    private void updateRoleView(int role) {
        switch (role) {
            case 1://leader
                mBinding.btnOperation.setText(R.string.btn_text_delete_team);
                mBinding.leaderOnlyItem.setVisibility(View.VISIBLE);
                updateFamilyMoneyVisibility();
                break;
            case 2: //manager
                mBinding.btnOperation.setText(R.string.btn_text_quit_team);
                mBinding.ownerSettingItem.setVisibility(View.GONE);
                mBinding.ownerSettingDivider.setVisibility(View.GONE);
                mBinding.ownerManageItem.setVisibility(View.GONE);
                mBinding.ownerManageDivider.setVisibility(View.GONE);
                mBinding.leaderOnlyItem.setVisibility(View.GONE);
                mBinding.leaderOnlyDivider.setVisibility(View.GONE);
                mBinding.statisticsItem.setVisibility(View.GONE);
                mBinding.statisticsDivider.setVisibility(View.GONE);
                break;
            case 3://normal
                mBinding.btnOperation.setText(R.string.btn_text_quit_team);
                mBinding.leaderOnlyItem.setVisibility(View.GONE);
                mBinding.adminSettingItem.setVisibility(View.GONE);
                mBinding.adminManageItem.setVisibility(View.GONE);
                break;
        }
    }

    private void updateFamilyMoneyVisibility() {
        // Runs only when the user has a family. The statistics row follows isOpenMoney, errors are
        // ignored, and the request lives until DESTROY.
        if (FamilyModel.Instance().getMyFamily() != null) {
            FamilyModel.Instance().loadFamilySimpleInfo(
                    FamilyModel.Instance().getMyFamily().getFamilyId())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SingleObserver<FamilyInfo>() {
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(FamilyInfo data) {
                            if (data.isOpenMoney()) {
                                mBinding.statisticsItem.setVisibility(View.VISIBLE);
                            } else {
                                mBinding.statisticsItem.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * 解散群
     */
    private void showDeleteTeamDialog() {
        // Confirmation goes through TeamManagementSecondOkCallback, which is handed this activity.
        getDialogManager().showOkDialog(getString(R.string.tips_delete_team), new TeamManagementSecondOkCallback(this));
    }

    /**
     * Public and static, so code outside the class can run the private deleteTeam on a given
     * activity; quitTeamFrom does the same for quitTeam.
     */
    public static void deleteTeamFrom(NimTeamManagementActivity activity) {
        activity.deleteTeam();
    }

    /**
     * 解散群
     */
    private void deleteTeam() {
        // Sends the team's id together with the uid stored in teamInfo.
        teamRepository.deleteTeam(teamInfo.getId(), teamInfo.getUid())
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> onDeleteTeamResult(result, throwable));
    }

    private void onDeleteTeamResult(String result, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            toast("删除失败" + throwable.getMessage());
        } else {
            toast("删除成功");
            // Operation 1 marks a disband and onQuitTeamResult posts 2 for a quit; in both cases
            // the screen then closes.
            RxBus.get().post(new TeamEvent().setOperation(1));
            finish();
        }
    }

    /**
     * 清空聊天记录
     */
    private void clearChatHistory() {
        // Clears by teamId and tells the message panel to drop its messages; the toast follows
        // immediately because no result is awaited.
        teamRepository.clearChattingHistory(teamId);
        MessageListPanelHelper.getInstance().notifyClearMessages(teamId);
        toast("清空成功");
    }

    /**
     * 退出群
     */
    private void showQuitTeamDialog() {
        // The team name sits between two fixed text pieces, which showChoicesDefault displays
        // together.
        String[] texts = new String[]{"退出后将收不到群消息，确认退出", teamInfo.getName(), "总群吗？"};
        getDialogManager().showChoicesDefault(texts, new TeamManagementOkCallback(this));
    }

    public static void quitTeamFrom(NimTeamManagementActivity activity) {
        activity.quitTeam();
    }

    private void quitTeam() {
        // Only the team id is sent; on success, onQuitTeamResult posts a TeamEvent and closes the
        // screen.
        teamRepository.quiteTeam(teamInfo.getId())
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> onQuitTeamResult(result, throwable));
    }

    private void onQuitTeamResult(String result, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            toast("退出失败" + throwable.getMessage());
        } else {
            toast("退出成功");
            RxBus.get().post(new TeamEvent().setOperation(2));
            finish();
        }
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        // Shares only once teamInfo is loaded, using its family id, icon and name; the returned
        // string or the error message is shown as a toast, and the request lives until DESTROY.
        if (teamInfo != null) {
            ShareModel.get().shareFamilyTeam(platform, teamInfo.getFamilyId(),
                    teamInfo.getIcon(), teamInfo.getName())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(String data) {
                            toast(data);
                        }
                    });
        }
    }
}
