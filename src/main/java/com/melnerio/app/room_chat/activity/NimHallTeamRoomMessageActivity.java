/*
 * Runs a team chat screen opened from a hall room. It builds a TeamMessageFragment from the launch
 * intent and keeps the toolbar title, the invalid-team tip and the settings button in step with
 * the current Team. It also redraws the message list when members or contacts change. onCreate
 * binds views, seeds TeamInfoStore with sessionId, registers the NIM observers, an RxBus TeamEvent
 * stream and EventBus, then requests team info; onDestroy resets the store and drops the observers
 * and EventBus. HTeamInfo is loaded separately and must arrive before the @-mention member picker
 * can open.
 */
package com.melnerio.app.room_chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.hall.team.TeamInfoStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import event.RootViewClickEvent;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.business.ait.event.AitContactActionEvent;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.melnerio.app.R;
import com.melnerio.app.module_hall.team.activity.HTeamMemberListActivity;
import com.melnerio.app.module_hall.team.activity.TeamInfoShowActivity;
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

import app.team.TeamMessageFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NimHallTeamRoomMessageActivity extends BaseMessageActivity {
    /**
     * Last Team applied by updateTeamInfo; null until the first one arrives, and teamDataObserver
     * ignores batch updates while it is null.
     */
    private Team team;

    @BindView(R.id.iv_setting)
    ImageView ivSetting;

    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    /**
     * Detail info from HTeamModel; it stays null until that request succeeds, and
     * openAitTeamMemberPage does nothing while it is null.
     */
    private HTeamInfo hTeamInfo;


    /**
     * Puts the team id under "account" with the team session customization; CLEAR_TOP plus
     * SINGLE_TOP bring back an instance already in the task instead of stacking another.
     */
    public static void start(Context context, String tid) {
        Intent intent = new Intent();
        intent.putExtra("account", tid);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, NimHallTeamRoomMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_hall_room_message;
    }

    /**
     * Left empty: the back button is wired in findViews and the title goes through the setTitle
     * override.
     */
    @Override
    protected void initToolBar() {

    }

    /**
     * Created in fragment(); the observers and updateTeamInfo call it directly.
     */
    private TeamMessageFragment messageFragment;

    // 群解散或被踢出后，提示
    private TextView invalidTeamText;
    /**
     * Shown whenever the current Team reports that the user is not a member.
     */
    private View invalidTeamTip;

    /**
     * Applies only the first Team in a batch whose id matches the current team, so other teams'
     * changes are dropped.
     */
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            Team updateTeam;

            if (NimHallTeamRoomMessageActivity.this.team == null) {
                return;
            }

            for (Team team : teams) {
                if (team.getId().equals(NimHallTeamRoomMessageActivity.this.team.getId())) {
                    updateTeam = team;
                    updateTeamInfo(updateTeam);
                    break;
                }
            }
        }

        // A removed team is passed through updateTeamInfo, so the tip and settings button are
        // recomputed from that Team's isMyTeam.
        @Override
        public void onRemoveTeam(Team team) {
            if (team == null || NimHallTeamRoomMessageActivity.this.team == null) {
                return;
            }

            if (team.getId().equals(NimHallTeamRoomMessageActivity.this.team.getId())) {
                updateTeamInfo(team);
            }
        }
    };

    /**
     * Member updates redraw the whole message list; member removals are only logged.
     */
    TeamMemberDataChangedObserver teamMemberObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            Log.e("NimTeamMessageActivity", "onRemoveTeamMember() called with: member = [" + member + "]");
        }
    };

    /**
     * Any friend or blacklist change redraws the message list.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> accounts) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> accounts) {
            messageFragment.refreshMessageList();
        }
    };



    /**
     * Reuses the intent extras as fragment arguments and adds the Team session type; with no
     * extras the fragment gets null arguments. The current level comes from the cached login user
     * and the limit from cached init info; either stays unset when its cache entry or level object
     * is missing.
     */
    @Override
    protected MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            arguments.putSerializable("type", SessionTypeEnum.Team);
        }

        messageFragment = new TeamMessageFragment();
        messageFragment.setArguments(arguments);
        messageFragment.setContainerId(R.id.message_fragment_container);

        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheLoginUserInfo != null) {
            UserLevelVo userLevelVo = cacheLoginUserInfo.getUserLevelVo();
            if (userLevelVo != null) {
                messageFragment.setCurrentLevel(userLevelVo.experLevelSeq);
            }
        }


        InitInfo cacheInitInfo = InitialModel.get().getCacheInitInfo();
        if (cacheInitInfo != null) {

            messageFragment.setLimitLevel(cacheInitInfo.getPrivateChatLevelNo());

        }

        return messageFragment;
    }

    /**
     * Views are bound and looked up before requestTeamInfo because updateTeamInfo writes to
     * tvTitle, invalidTeamText, invalidTeamTip and ivSetting, and it can run synchronously when
     * the provider already holds the team.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        TeamInfoStore.getInstance().initTeam(sessionId);

        findViews();
        registerTeamUpdateObserver(true);
        // Disposed at DESTROY and delivered on the main thread, since onTeamEvent touches views.
        bus.RxBus.get().toObservable(TeamEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onTeamEvent);
        // Needed for openAitTeamMemberPage to receive AitContactActionEvent; undone in onDestroy.
        EventBus.getDefault().register(this);
        requestTeamInfo();
    }

    /**
     * Operations 1 and 2 reload team info; 3 redraws only the list row whose index matches the
     * event's message uuid; any other value is ignored.
     */
    private void onTeamEvent(TeamEvent event) throws Exception {
        switch (event.getOperation()) {
            case 1:
            case 2:
                requestTeamInfo();
                break;
            case 3:
                MessageListPanelEx messageListPanel = messageFragment.getMessageListPanel();
                messageListPanel.refreshViewHolderByIndex(messageListPanel
                        .getItemIndex(event.getMsgUuid()));
                break;
        }
    }

    /**
     * Mirrors onCreate: clears TeamInfoStore, then unregisters the three NIM observers and
     * EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        TeamInfoStore.getInstance().reset();
        registerTeamUpdateObserver(false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Opens the member list only when the typed content ends with "@" and hTeamInfo has loaded;
     * for example "hi @" opens it, while "hi" or "" returns early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openAitTeamMemberPage(final AitContactActionEvent aitContactActionEvent) {
        String content = aitContactActionEvent.getContent();
        if (content == null || content.equals("") || !content.endsWith(String.valueOf("@"))) {
            return;
        }
        if (this.hTeamInfo == null) {
            return;
        }
        HTeamMemberListActivity.startWithRequestCode(this, this.hTeamInfo, 3, 16);
    }

    protected void findViews() {
        invalidTeamTip = findViewById(R.id.invalid_team_tip);
        invalidTeamText = (TextView) findViewById(R.id.invalid_team_text);

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        findViewById(R.id.root_view).setOnClickListener(this::onRootClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Posts RootViewClickEvent before finishing, so subscribers learn the screen was dismissed by
     * a tap outside the content.
     */
    private void onRootClicked(View view) {

        EventBus.getDefault().post(new RootViewClickEvent());
        finish();
    }

    /**
     * Sends titles to the custom toolbar TextView rather than the window title, and skips them
     * until ButterKnife has bound the view.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    private void onRequestTeamInfoFailed() {
        toast("获取群组信息失败!");
    }

    /**
     * Callback for fetchTeamById; code is unused, and a failure or null team only shows a toast.
     */
    private void onFetchTeamInfoResult(boolean success, Team team, int code) {
        if (success && team != null) {
            updateTeamInfo(team);
        } else {
            onRequestTeamInfoFailed();
        }
    }

    /**
     * Single place where a Team reaches the UI. A team named "Fans" with 12 members gets the title
     * "Fans(12人)". Normal teams get a different invalid-team text from other types, and the tip is
     * visible exactly when isMyTeam is false.
     */
    private void updateTeamInfo(final Team team) {
        if (team == null) {
            return;
        }
        this.team = team;
        messageFragment.setTeam(this.team);
        setTitle(this.team == null ? sessionId : this.team.getName() + "(" + this.team.getMemberCount() + "人)");
        invalidTeamText.setText(this.team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        invalidTeamTip.setVisibility(this.team.isMyTeam() ? View.GONE : View.VISIBLE);
        updateSettingVisibility(this.team);
    }

    /**
     * The settings button is shown and given its click handler only while the user is in the team,
     * so non-members cannot open TeamInfoShowActivity from here.
     */
    private void updateSettingVisibility(final Team team) {
        if (team.isMyTeam()) {//在群里
            ivSetting.setVisibility(View.VISIBLE);
            ivSetting.setOnClickListener(this::onSettingClicked);
        } else {
            ivSetting.setVisibility(View.GONE);
        }
    }

    private void onSettingClicked(View view) {
        TeamInfoShowActivity.start(this.context, this.sessionId);
    }

    /**
     * Uses the provider's cached Team when present and otherwise fetches it asynchronously.
     * HTeamInfo is requested on every call regardless, tied to the lifecycle, and failures are
     * only logged.
     */
    private void requestTeamInfo() {
        // 请求群基本信息
        Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
        if (t != null) {
            updateTeamInfo(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(sessionId, this::onFetchTeamInfoResult);
        }
        HTeamModel.get().getDetailHTeamInfo(sessionId)
                .compose(bindToLifecycle())
                .subscribe(this::setHTeamInfo,
                        throwable -> Log.e("NimHallTeamRoomMessageActivity", "getDetailHTeamInfo failed", throwable));
    }

    /**
     * One flag registers or unregisters all three observers, so each true call needs a matching
     * false call, as onCreate and onDestroy do.
     */
    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    private void setHTeamInfo(HTeamInfo hTeamInfo) throws Exception {
        this.hTeamInfo = hTeamInfo;
    }
}
