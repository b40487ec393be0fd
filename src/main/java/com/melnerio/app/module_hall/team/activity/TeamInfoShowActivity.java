/*
 * Shows a team's profile and offers actions that depend on the user's role in the team. init reads
 * the team id from the Intent and asks the presenter to load the detail. bindTeamInfo fills the
 * screen from a team info, stores it, and decides which rows are clickable. It is public and is
 * also reached from an HteamInfoUpdateInfoEvent for the same team id. Click handlers, the notify
 * toggle and icon upload do nothing until teamInfo is set; after that they call HTeamModel or open
 * TeamEditActivity or HTeamMemberListActivity. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.melnerio.app.module_hall.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpTakePhotoActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.common.widget.TutuSwitchView;
import com.melnerio.app.module_hall.team.presenter.TeamInfoShowPresenter;
import com.melnerio.app.module_hall.team.view.widget.GridMemberView;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.core.module_hall.hall.bean.HTeamInfo;
import com.melnerio.core.module_hall.team.HTeamModel;
import com.melnerio.core.module_hall.team.event.HteamInfoUpdateInfoEvent;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import app.dialog3.CommonDialog;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import app.hall.view.HallStatusView;

import app.log.Logger2;

import app.image.ImageLoader2;

@CreatePresenter(value = TeamInfoShowPresenter.class)
public class TeamInfoShowActivity extends BaseMvpTakePhotoActivity<HallStatusView, TeamInfoShowPresenter> implements HallStatusView, BaseMvpTakePhotoActivity.OnUploadListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rl_team_icon)
    LinearLayout rlTeamIcon;
    @BindView(R.id.rl_team_name)
    LinearLayout rlTeamName;
    @BindView(R.id.view_mute_line)
    View viewMuteLine;
    @BindView(R.id.ll_set_hteam_notice)
    LinearLayout llSetHteamNotice;
    @BindView(R.id.iv_team_icon)
    CircleImageView ivTeamIcon;
    @BindView(R.id.iv_notice_arrow)
    ImageView ivNoticeArrow;
    @BindView(R.id.rl_clear_chat_history)
    RelativeLayout rlClearChatHistory;
    @BindView(R.id.tv_team_name)
    TextView tvTeamName;
    @BindView(R.id.gmv_all_members)
    GridMemberView gmvAllMembers;
    @BindView(R.id.gmv_admin_members)
    GridMemberView gmvAdminMembers;
    @BindView(R.id.switch_message_notify_type)
    TutuSwitchView switchMessageNotifyType;
    @BindView(R.id.tv_team_icon)
    TextView tvTeamIcon;
    @BindView(R.id.ll_team_mute_member)
    LinearLayout llTeamMuteMember;
    @BindView(R.id.btn_operation)
    SuperTextView btnOperation;
    @BindView(R.id.tv_team_notice)
    TextView tvTeamNotice;
    @BindView(R.id.ll_check_all_member)
    LinearLayout llCheckAllMember;
    @BindView(R.id.iv_team_name_arrow)
    ImageView ivTeamNameArrow;
    @BindView(R.id.rl_set_team_managers)
    LinearLayout rlSetTeamManagers;
    @BindView(R.id.iv_manager_arrow)
    ImageView ivManagerArrow;
    @BindView(R.id.iv_team_icon_more)
    ImageView ivTeamIconMore;
    @BindView(R.id.tv_team_type)
    TextView tvTeamType;

    /**
     * Server-side team id from the Intent. It is used for loading, for filtering update events and
     * as the key when clearing chat history, while server updates use the chat id from teamInfo.
     */
    private String teamId;
    /**
     * Stays null until bindTeamInfo first runs. Every handler checks it, so nothing acts before a
     * detail has arrived.
     */
    private HTeamInfo teamInfo;

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, TeamInfoShowActivity.class);  // 显示群聊资料页
        intent.putExtra("EXTRA_TEAM_ID", teamId);
        context.startActivity(intent);
    }

    /**
     * If the Intent lacks the extra, teamId stays null and loadDetail is still called with it. The
     * switch listener is attached right away, but onNotifyToggled ignores toggles until teamInfo
     * exists.
     */
    protected void init() {
        initTitleBar(getString(R.string.lu_team_info));
        setOnUploadListener(this);

        if(getIntent() != null){
            teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
        }
        Logger2.info("服务器群id=" + teamId);

        getMvpPresenter().loadDetail(teamId);
        switchMessageNotifyType.setOnSwitchStateChangeListener(isOn -> onNotifyToggled(isOn));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info_edit);
        ButterKnife.bind(this);
        // Registered before init starts loading, so update events can reach the activity from the
        // start. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHteamInfoUpdateInfoEvent(HteamInfoUpdateInfoEvent event) {
        // Events for other teams are ignored. Objects.equals also copes with a null teamId without
        // throwing.
        if (!Objects.equals(teamId, event.getData().getTid())) {
            return;
        }
        bindTeamInfo(event.getData());
    }

    public void bindTeamInfo(HTeamInfo teamInfo) {
        this.teamInfo = teamInfo;
        // A type of 1 shows as public and any other value as internal.
        tvTeamType.setText(teamInfo.getType() == 1 ? "公开群" : "内部群");
        ImageLoader2.loadAvatarUrl(teamInfo.getIcon(), ivTeamIcon);
        tvTeamName.setText(teamInfo.getName());
        List<String> allMemberAvatarList = teamInfo.getMemberAvatars();
        if (null == allMemberAvatarList) {
            allMemberAvatarList = new ArrayList<>();
        }
        // Both a null and an empty notice show the "not set" placeholder.
        if (TextUtils.isEmpty(teamInfo.getNotice())) {
            tvTeamNotice.setText("未设置");
        } else {
            tvTeamNotice.setText(teamInfo.getNotice());
        }
        // Only the first 10 avatars are shown. With 13, for example, index 10 is removed three
        // times, leaving indices 0 to 9.
        while (allMemberAvatarList.size() > 10) {
            allMemberAvatarList.remove(10);
        }
        gmvAllMembers.setData(allMemberAvatarList);

        gmvAdminMembers.setData(teamInfo.getManagerAvatars());
        switchMessageNotifyType.setOn(teamInfo.isPromptStatus());

        // Role 1 can change the icon, name, managers and notice, and its button dissolves the
        // team. Role 2 can only open the notice, and its button quits. Any other role can change
        // nothing and quits, and the mute-member row and its divider are hidden. The mute row
        // stays visible for roles 1 and 2.
        switch (teamInfo.getRole()) {
            case 1: {
                ivTeamNameArrow.setVisibility(View.VISIBLE);
                rlTeamName.setClickable(true);
                btnOperation.setText("解散群");
                rlTeamIcon.setClickable(true);
                ivTeamIconMore.setVisibility(View.VISIBLE);
                rlTeamName.setClickable(true);
                ivTeamNameArrow.setVisibility(View.VISIBLE);
                rlSetTeamManagers.setClickable(true);
                ivManagerArrow.setVisibility(View.VISIBLE);
                llSetHteamNotice.setClickable(true);
                ivNoticeArrow.setVisibility(View.VISIBLE);

                llTeamMuteMember.setVisibility(View.VISIBLE);
                viewMuteLine.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                ivTeamNameArrow.setVisibility(View.INVISIBLE);
                rlTeamName.setClickable(false);
                btnOperation.setText("退出群");
                rlTeamIcon.setClickable(false);
                ivTeamIconMore.setVisibility(View.INVISIBLE);
                rlTeamName.setClickable(false);
                ivTeamNameArrow.setVisibility(View.INVISIBLE);
                rlSetTeamManagers.setClickable(false);
                ivManagerArrow.setVisibility(View.INVISIBLE);
                llSetHteamNotice.setClickable(true);
                ivNoticeArrow.setVisibility(View.VISIBLE);

                llTeamMuteMember.setVisibility(View.VISIBLE);
                viewMuteLine.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                ivTeamNameArrow.setVisibility(View.INVISIBLE);
                rlTeamName.setClickable(false);
                btnOperation.setText("退出群");
                rlTeamIcon.setClickable(false);
                ivTeamIconMore.setVisibility(View.INVISIBLE);
                rlTeamName.setClickable(false);
                ivTeamNameArrow.setVisibility(View.INVISIBLE);
                rlSetTeamManagers.setClickable(false);
                ivManagerArrow.setVisibility(View.INVISIBLE);
                llSetHteamNotice.setClickable(false);
                ivNoticeArrow.setVisibility(View.INVISIBLE);

                llTeamMuteMember.setVisibility(View.GONE);
                viewMuteLine.setVisibility(View.GONE);
                break;
            }
        }

    }

    /**
     * 切换群消息提醒状态
     */
    private void onNotifyToggled(boolean notify) {
        // The switch stays disabled until the presenter reports back through onSetPromptSuccess or
        // onSetPromptFailed. Both re-enable it, so a second toggle cannot start while one request
        // is pending.
        if (null == teamInfo) {
            return;
        }
        switchMessageNotifyType.setEnabled(false);
        getMvpPresenter().setTeamPrompt(teamInfo.getChatId(), notify);
    }

    @Override
    public void onSetPromptFailed(String msg) {
        toast(msg);
        switchMessageNotifyType.setEnabled(true);
    }

    @Override
    public void onSetPromptSuccess(boolean setOn) {
        switchMessageNotifyType.setEnabled(true);
    }

    @Override
    public void onLoadDetailFailed(String msg) {
        toast(msg);
        finish();
    }

    @Override
    public void onUploadSuccess(String iconUrl) {
        if (null == teamInfo) {
            return;
        }
        HTeamModel.get().updateTeamInfo(teamInfo.getChatId(), iconUrl, null, null)
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver<String>() {

                    @Override
                    public void onSuccess(String data) {
                        ImageLoader2.loadAvatarUrl(iconUrl, ivTeamIcon);
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        toast(msg);
                    }
                });
    }

    @OnClick
    public void onViewClicked(View view) {
        // Every action needs teamInfo, so clicks before the detail loads are ignored. Which rows
        // react at all also depends on the clickable flags set in bindTeamInfo.
        if (null == teamInfo) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_operation:
                String title = "退出群将会清除群聊信息，确认退出吗？";
                // Role 1 gets the dissolve warning and every other role gets the quit warning.
                if (teamInfo.getRole() == 1) {
                    title = "解散群将会清除所有群聊信息，确认解散吗？";
                }
                getDialogManager().showOkCancelDefault(title, new CommonDialog.ActionListener() {
                    @Override
                    public void onOk() {
                        // The role is read again at confirm time from whatever teamInfo holds
                        // then, because an update event can replace it while the dialog is open.
                        // Either way, success closes the screen and failure only shows a toast.
                        if (teamInfo.getRole() == 1) {
                            HTeamModel.get()
                                    .deleteHteam(teamInfo.getChatId())
                                    .compose(bindToLifecycle())
                                    .subscribe(new BeanObserver<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            finish();
                                        }

                                        @Override
                                        public void onErrorMsg(String msg) {
                                            toast(msg);
                                        }
                                    });
                        } else {
                            HTeamModel.get()
                                    .quitHteam(teamInfo.getChatId())
                                    .compose(bindToLifecycle())
                                    .subscribe(new BeanObserver<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            finish();
                                        }

                                        @Override
                                        public void onErrorMsg(String msg) {
                                            toast(msg);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ll_check_all_member:
                // The third argument picks the list's mode: the all-members row passes 0, the mute
                // row 1 and the managers row 2.
                HTeamMemberListActivity.start(this, teamInfo, 0);
                break;
            case R.id.ll_set_hteam_notice://设置微组公告
                // Passing 1 opens TeamEditActivity in notice mode. The name row below passes 0 for
                // name mode.
                TeamEditActivity.launch(context, 1, teamInfo);
                break;
            case R.id.ll_team_mute_member:
                HTeamMemberListActivity.start(this, teamInfo, 1);
                break;
            case R.id.rl_clear_chat_history:
                showClearHistoryDialog();
                break;
            case R.id.rl_set_team_managers: // 微组管理
                HTeamMemberListActivity.start(this, teamInfo, 2);
                break;
            case R.id.rl_team_icon://更换微组头像
                // The chosen picture comes back through onUploadSuccess, using the listener set in
                // init.
                showTakePhotoOperationDialog();
                break;
            case R.id.rl_team_name: // 设置服务器群名称
                TeamEditActivity.launch(context, 0, teamInfo);
                break;
        }
    }

    /**
     * Offers a single clear button plus cancel. Nothing is shown if the base class returns no
     * dialog manager.
     */
    private void showClearHistoryDialog() {
        List<DialogButton> buttonList = new ArrayList<>();
        buttonList.add(new DialogButton(getString(R.string.text_clear_chat_history),
                this::clearChatHistory));
        CommonDialog dialogManager = getDialogManager();
        if (dialogManager != null) {
            dialogManager.showPopupList(buttonList, getString(R.string.cancel));
        }
    }

    /**
     * 清空聊天记录
     */
    private void clearChatHistory() {
        // 清除聊天记录
        HTeamModel.get().clearChattingHistory(String.valueOf(teamId));
        // 更新UI
        MessageListPanelHelper.getInstance().notifyClearMessages(String.valueOf(teamId));
        // Shown straight after the two calls above, with no result from them checked first. Both
        // calls are keyed by teamId, not by the chat id used for server requests.
        toast("清空成功");
    }
}
