/*
 * Runs a team chat screen on the NIM UI kit. The base activity gets a TeamMessageFragment from
 * fragment(). onCreate then finds the Team for sessionId, and also requests the hall detail
 * record. updateTeamInfo pushes the Team into the fragment, the title, the invalid-team tip, the
 * member-list icon and the settings icon. Three UI-kit observers, an RxBus TeamEvent stream and an
 * EventBus subscription keep the screen current. The observers and EventBus are registered in
 * onCreate and removed in onDestroy, and the RxBus stream ends on DESTROY. Every observer callback
 * uses messageFragment, which only fragment() assigns.
 */
package com.melnerio.app.module_hall.team.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.ait.event.AitContactActionEvent;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.melnerio.app.R;
import com.melnerio.app.team.view.NimTeamManagementActivity;
import com.melnerio.app.ui.im.avtivity.BaseMessageActivity;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.initial.bean.InitInfo;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.module_hall.hall.bean.HTeamInfo;
import com.melnerio.core.module_hall.team.HTeamModel;
import com.melnerio.core.team.bean.TeamEvent;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.List;

import app.hall.team.TeamInfoStore;

import app.team.TeamMessageFragment;

import com.melnerio.core.team.model.ITeamModel;
import com.melnerio.core.team.model.TeamModel;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import bus.RxBus;

/**
 * 群聊界面
 */
public class HallTeamMessageActivity extends BaseMessageActivity {
    /**
     * The Team most recently applied by updateTeamInfo. It stays null until the first lookup
     * succeeds, and the observers ignore updates while it is null.
     */
    private Team team;
    private TeamMessageFragment messageFragment;
    private View invalidTeamTipView;
    private TextView invalidTeamText;
    private ImageView teamMemberListView;
    /**
     * Filled by the detail request in requestTeamInfo. The @ member picker does not open until it
     * arrives.
     */
    private HTeamInfo hTeamInfo;
    private ITeamModel helper;

    /**
     * Filled by ButterKnife.bind in onCreate. applyTeamToolbar shows it only for teams where
     * isMyTeam is true.
     */
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    /**
     * 群资料变动通知和回调
     */
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            // Until the first lookup finishes there is no id to match against, so a batch update
            // that arrives earlier is dropped.
            if (team == null) {
                return;
            }
            for (Team t : teams) {
                // Only the first Team in the batch with the same id is applied; break ends the
                // scan.
                if (t.getId().equals(team.getId())) {
                    updateTeamInfo(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            if (team == null || HallTeamMessageActivity.this.team == null) {
                return;
            }

            // A removal of this team is passed to updateTeamInfo with the removed Team, so the
            // invalid-team tip and member icon follow its isMyTeam flag.
            if (team.getId().equals(HallTeamMessageActivity.this.team.getId())) {
                updateTeamInfo(team);
            }
        }
    };

    /**
     * 群成员资料变动通知和回调
     */
    TeamMemberDataChangedObserver teamMemberDataObserver = new TeamMemberDataChangedObserver() {

        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            // Any member change, for any team, redraws the whole message list; the list is not
            // filtered by team id.
            messageFragment.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            Log.e("NimTeamMessageActivity", "onRemoveTeamMember() called with: member = [" + member + "]");
        }
    };

    ContactChangedObserver contactObserver = new ContactChangedObserver() {

        // All four contact callbacks redraw the full list, whichever accounts changed.
        @Override
        public void onAddedOrUpdatedFriends(List<String> account) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> account) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            messageFragment.refreshMessageList();
        }
    };

    /**
     * Receives RxBus TeamEvents on the main thread. Operations 1 and 2 run requestTeamInfo again,
     * 3 redraws one message row, and any other value is ignored. The throws clause lets the lambda
     * serve as an RxJava Consumer.
     */
    private void onTeamEventReceived(TeamEvent event) throws Exception {
        int operation = event.getOperation();
        switch (operation) {
            case 1:
            case 2:
                requestTeamInfo();
                break;
            case 3:
                // 刷新对应的消息
                MessageListPanelEx messageListPanel = messageFragment.getMessageListPanel();
                // getItemIndex finds the row by message uuid, and only that view holder is
                // refreshed.
                messageListPanel.refreshViewHolderByIndex(messageListPanel.getItemIndex(event.getMsgUuid()));
                break;
            default:
                break;
        }
    }

    private void onMemberListClicked(View view) {
        // Reads the cached team, so it depends on updateTeamInfo having run before the icon is
        // tapped.
        NimTeamManagementActivity.start(this, team.getId());
    }

    /**
     * Callback for fetchTeamById. A success flag that comes with a null team is still treated as a
     * failure and shows the toast.
     */
    private void onTeamInfoFetched(boolean success, Team team, int code) {
        if (success && team != null) {
            updateTeamInfo(team);
        } else {
            onRequestTeamInfoFailed();
        }
    }

    private void setHTeamInfo(HTeamInfo hTeamInfo) throws Exception {
        this.hTeamInfo = hTeamInfo;
    }

    private void onSettingClicked(View view) {
        // Opens the info screen with sessionId, not with team.getId().
        TeamInfoShowActivity.start(context, sessionId);
    }

    private void applyTeamToolbar(Team team) {
        initTitleBar(team.getName());
        // For the user's own team the settings icon is shown and wired to onSettingClicked; for
        // any other team it is hidden.
        if (team.isMyTeam()){
            ivSetting.setVisibility(View.VISIBLE);
            ivSetting.setOnClickListener(view -> onSettingClicked(view));
        }else
            ivSetting.setVisibility(View.GONE);

    }

    private void onRequestTeamInfoFailed() {
        toast("获取群组信息失败!");
    }

    /**
     * One flag registers or unregisters all three observers, so onCreate(true) and
     * onDestroy(false) stay matched.
     */
    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    /**
     * 利用群ID，获取群的详细信息
     */
    private void requestTeamInfo() {
        // 请求群基本信息
        Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
        // A Team cached by the provider is applied at once; otherwise an async fetch reports to
        // onTeamInfoFetched. In both cases the detail request below also runs.
        if (t != null) {
            updateTeamInfo(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(sessionId, (success, team, code) -> onTeamInfoFetched(success, team, code));
        }
        // bindToLifecycle drops the result once the activity ends. A failure is only logged and
        // leaves hTeamInfo null.
        HTeamModel.get().getDetailHTeamInfo(sessionId)
                .compose(bindToLifecycle())
                .subscribe(hTeamInfo -> setHTeamInfo(hTeamInfo),
                        throwable -> Log.e("HallTeamMessageActivity", "getDetailHTeamInfo failed", throwable));//获取详细信息
    }

    public static void start(Context context, String aid) {

        Intent intent = new Intent();
        intent.putExtra("account", aid);
        intent.putExtra("customization", NimUIKitImpl.getCommonTeamSessionCustomization());
        intent.setClass(context, HallTeamMessageActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of this screen:
        // activities above it are cleared and it gets onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void updateTeamInfo(final Team t) {
        // A null Team is ignored, so the team already on screen stays.
        if (t == null) {
            return;
        }

        team = t;
        messageFragment.setTeam(team);
        // Example: a team named "Fans" with 12 members gets the title "Fans(12人)".
        setTitle(team == null ? sessionId : team.getName() + "(" + team.getMemberCount() + "人" + ")");
        // Normal teams use normal_team_invalid_tip, and every other type uses team_invalid_tip.
        invalidTeamText.setText(team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        // Outside the user's own team the tip is shown and the member icon is hidden; inside it
        // the reverse holds.
        invalidTeamTipView.setVisibility(team.isMyTeam() ? View.GONE : View.VISIBLE);
        teamMemberListView.setVisibility(team.isMyTeam() ? View.VISIBLE : View.GONE);

        applyTeamToolbar(team);
    }

    public void bindMemberListClick() {
        teamMemberListView.setOnClickListener(view -> onMemberListClicked(view));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_hall_team_message;
    }

    /**
     * These views are looked up by hand, not by ButterKnife. They must exist before
     * bindMemberListClick and updateTeamInfo touch them.
     */
    protected void findViews() {
        invalidTeamTipView = findViewById(R.id.invalid_team_tip);
        invalidTeamText = findViewById(R.id.invalid_team_text);
        teamMemberListView = findViewById(R.id.iv_team_member_list);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Sets up TeamInfoStore for this session; onDestroy calls reset.
        TeamInfoStore.getInstance().initTeam(sessionId);
        // findViews must run before bindMemberListClick, or teamMemberListView would still be
        // null.
        findViews();

        helper = TeamModel.get();
        bindMemberListClick();
        registerTeamUpdateObserver(true);

        // 注册监听
        RxBus.get().toObservable(TeamEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> onTeamEventReceived(event));

        // This registration lets openAitTeamMemberPage receive events.
        EventBus.getDefault().register(this);
        // Runs last, after the views, listeners and observers are ready for the result.
        requestTeamInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TeamInfoStore.getInstance().reset();
        registerTeamUpdateObserver(false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected MessageFragment fragment() {
        Bundle bundle = getIntent().getExtras();
        // The "type" entry is added to the intent extras, which become the fragment arguments;
        // without extras the fragment gets null arguments.
        if (bundle != null) {
            bundle.putSerializable("type", SessionTypeEnum.Team);
        }
        messageFragment = new TeamMessageFragment();
        messageFragment.setArguments(bundle);
        messageFragment.setContainerId(R.id.message_fragment_container);
        // The current level comes from the cached login user and the limit from the cached init
        // info. Either one stays unset when its cached data is missing.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            UserLevelVo levelVo = userInfo.getUserLevelVo();
            if (levelVo != null)
                messageFragment.setCurrentLevel(levelVo.experLevelSeq);
        }
        InitInfo info = InitialModel.get().getCacheInitInfo();
        if (info != null) {
            messageFragment.setLimitLevel(info.getPrivateChatLevelNo());
        }
        return messageFragment;
    }

    @Override
    protected void initToolBar() {
        ToolBarOptions options = new NimToolBarOptions();
        // A fixed placeholder title. setTitle replaces it once team info arrives.
        options.titleString = "群聊";
        setToolBar(R.id.toolbar, options);
    }

    /**
     * 点击@之后，跳转到选择群成员页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openAitTeamMemberPage(AitContactActionEvent event) {
        String s = event.getContent();
        // Opens the picker only when the content ends with "@". For example, "hi @" opens it and
        // "@bob" does not.
        if (s == null || s.equals("") || !s.endsWith("@")) {
            return;
        }
        if (hTeamInfo == null) {
            return;
        }
        // Opens the hall member list for a result, passing the detail record.
        HTeamMemberListActivity.startWithRequestCode(this, hTeamInfo, 3, 16);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Also puts the title on the toolbar, so updateTeamInfo's title shows there.
        getToolBar().setTitle(title);
    }
}
