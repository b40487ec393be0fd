/*
 * Hosts a team chat screen. It builds a TeamMessageFragment from the intent extras, then keeps the
 * title, the invalid-team banner, the member-list icon and the family avatar in step with the
 * current team. Team data comes from the UI kit's team provider, trying the local copy first and
 * fetching remotely otherwise, on every resume and on some RxBus TeamEvents. TeamModel's team info
 * is cached per sessionId so the @-mention picker can open. Team, member and contact observers are
 * registered in onCreate and unregistered in onDestroy through one method. The input panel's
 * actions are rebuilt on each onStart from the user's family flags.
 */
package com.melnerio.app.team.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.SingleObserver;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.ait.event.AitContactActionEvent;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.DragLayout;
import com.melnerio.app.family.view.activity.FamilyHomeActivity;
import app.image.ImageLoader2;
import app.team.TeamMessageFragment;
import com.melnerio.core.team.model.ITeamModel;
import com.melnerio.app.ui.im.actions.FamilyGameAction;
import com.melnerio.app.ui.im.actions.LuckyMoneyAction;
import com.melnerio.app.ui.im.avtivity.BaseMessageActivity;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.initial.bean.InitInfo;
import com.melnerio.core.team.bean.TeamEvent;
import com.melnerio.core.team.bean.TeamInfo;
import com.melnerio.core.team.model.TeamModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.utils.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import bus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NimTeamMessageActivity extends BaseMessageActivity {

    /**
     * Last team handed to updateTeamInfo; null until the first provider result, and the team
     * observers skip all changes until then.
     */
    private Team currentTeam;

    private View invalidTeamTip;

    private TextView invalidTeamText;

    private ImageView teamMemberListIcon;

    /**
     * Assigned in fragment(); the observers, handleTeamEvent, loadFamilyActions and updateTeamInfo
     * all call into it.
     */
    private TeamMessageFragment messageFragment;

    /**
     * Set to TeamModel.get() in onCreate; requestTeamInfo dereferences it, so requestTeamInfo
     * depends on onCreate having run.
     */
    private ITeamModel teamInfoLoader;

    /**
     * Visible only for teams the user belongs to; clicking it opens the family home.
     */
    private DragLayout avatarImageLayout;

    private ImageView avatarImage;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_team_message;
    }

    /**
     * Does nothing when the user has no family; getMyFamily is read once for the check and again
     * for the id.
     */
    private void openFamilyHome(View view) {
        if (FamilyModel.Instance().getMyFamily() != null) {
            FamilyHomeActivity.start(this, FamilyModel.Instance().getMyFamily().getFamilyId());
        }
    }

    /**
     * Runs on the main thread because of observeOn in onCreate. Operations 1 and 2 reload the
     * team, 3 redraws only the message row whose uuid the event carries, and any other code is
     * ignored.
     */
    private void handleTeamEvent(TeamEvent event) throws Exception {
        switch (event.getOperation()) {
            case 1:
            case 2:
                requestTeamInfo();
                break;
            case 3:
                MessageListPanelEx messageListPanelEx = messageFragment.getMessageListPanel();
                int index = messageListPanelEx.getItemIndex(event.getMsgUuid());
                messageListPanelEx.refreshViewHolderByIndex(index);
                break;
            default:
                break;
        }
    }

    /**
     * Both callbacks act only on the team whose id matches currentTeam; onUpdateTeams stops at the
     * first match.
     */
    TeamDataChangedObserver teamDataChangedObserver =
            new TeamDataChangedObserver() {
                @Override
                public void onRemoveTeam(Team team) {
                    if (team == null || currentTeam == null) {
                        return;
                    }

                    // A removed team still goes through updateTeamInfo, which redraws the banner
                    // and icons from that team's isMyTeam and type.
                    if (team.getId().equals(currentTeam.getId())) {
                        updateTeamInfo(team);
                    }
                }

                @Override
                public void onUpdateTeams(List<Team> teams) {
                    if (currentTeam == null) {
                        return;
                    }

                    for (Team team : teams) {
                        if (team.getId().equals(currentTeam.getId())) {
                            updateTeamInfo(team);
                            break;
                        }
                    }
                }
            };

    /**
     * Any member update redraws the whole message list; removals are only logged.
     */
    TeamMemberDataChangedObserver teamMemberDataChangedObserver =
            new TeamMemberDataChangedObserver() {
                @Override
                public void onRemoveTeamMember(List<TeamMember> member) {
                    Log.e("NimTeamMessageActivity", "onRemoveTeamMember() called with: member = [" + member + "]");
                }

                @Override
                public void onUpdateTeamMember(List<TeamMember> members) {
                    messageFragment.refreshMessageList();
                }
            };

    /**
     * Every friend or blacklist change redraws the whole message list, whichever accounts the list
     * names.
     */
    ContactChangedObserver contactChangedObserver =
            new ContactChangedObserver() {
                @Override
                public void onAddedOrUpdatedFriends(List<String> accounts) {
                    messageFragment.refreshMessageList();
                }

                @Override
                public void onDeletedFriends(List<String> accounts) {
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
     * Subscriber for the TeamModel request in requestTeamInfo. A non-null result becomes both the
     * current team info and the cache entry keyed by sessionId that openAitTeamMemberPage reads;
     * an error leaves any earlier cache entry in place.
     */
    private void cacheTeamInfo(TeamInfo info, Throwable error) throws Exception {
        if (info != null) {
            TeamModel.get().setCurrentTeamInfo(info);
            TeamModel.get().setTeamInfoCache(sessionId, info);
        }
    }

    /**
     * Returns early without a family, leaving the input panel as the session customization set it.
     */
    private void loadFamilyActions() {
        if (FamilyModel.Instance().getMyFamily() == null)
            return;

        FamilyModel.Instance().loadFamilySimpleInfo(FamilyModel.Instance().getMyFamily().getFamilyId())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<FamilyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FamilyInfo info) {
                        // Worked cases: money and game open gives image, lucky money and family
                        // game; money open only gives image and lucky money; money closed gives
                        // image alone, even when the game flag is open.
                        if (info.isOpenMoney()) {
                            SessionCustomization customization = new SessionCustomization();
                            ArrayList<BaseAction> actions = new ArrayList<>();
                            actions.add(new ImageAction());
                            actions.add(new LuckyMoneyAction());
                            if (info.isOpenGame()) {
                                actions.add(new FamilyGameAction());
                            }
                            // Stickers stay enabled in both branches; only the action list
                            // differs.
                            customization.actions = actions;
                            customization.withSticker = true;
                            messageFragment.reloadInputPanel(customization);
                        } else {
                            SessionCustomization customization = new SessionCustomization();
                            ArrayList<BaseAction> actions = new ArrayList<>();
                            actions.add(new ImageAction());
                            customization.actions = actions;
                            customization.withSticker = true;
                            messageFragment.reloadInputPanel(customization);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load only shows the error message, and the input panel keeps
                        // its previous actions.
                        ToastUtils.show(e.getMessage());
                    }
                });

    }

    /**
     * Closes the chat, so a failed remote fetch ends the screen instead of leaving it without a
     * team.
     */
    private void onRequestTeamInfoFailed() {
        ToastUtils.show("获取群组信息失败!");
        finish();
    }

    /**
     * Passing true registers and false unregisters the same three observer instances, so onCreate
     * and onDestroy must call it with opposite values.
     */
    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable()
                .registerTeamDataChangedObserver(teamDataChangedObserver, register);
        NimUIKit.getTeamChangedObservable()
                .registerTeamMemberDataChangedObserver(teamMemberDataChangedObserver, register);
        NimUIKit.getContactChangedObservable()
                .registerObserver(contactChangedObserver, register);
    }

    /**
     * The local provider is tried first, and the team is fetched remotely only when it is not held
     * locally. The TeamModel request below runs either way, whatever the provider returns. This
     * method runs on every onResume and for team events 1 and 2.
     */
    private void requestTeamInfo() {
        Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
        if (t != null) {
            updateTeamInfo(t);
        } else {
            NimUIKit.getTeamProvider()
                    .fetchTeamById(
                            sessionId,
                            new SimpleCallback<Team>() {
                                @Override
                                public void onResult(boolean success, Team t, int code) {
                                    if (success && t != null) {
                                        updateTeamInfo(t);
                                    } else {
                                        onRequestTeamInfoFailed();
                                    }
                                }
                            });
        }
        // The result goes to cacheTeamInfo; bindUntilEvent drops it if the activity is destroyed
        // before it arrives.
        teamInfoLoader.getTeamInfo(sessionId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::cacheTeamInfo);
    }

    /**
     * The team id travels under the "account" extra, and fragment() forwards all extras to the
     * fragment as its arguments. CLEAR_TOP with SINGLE_TOP reuses an existing instance of this
     * activity instead of stacking a second one, clearing any activities above it.
     */
    public static void start(Context context, String contactId) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, NimTeamMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Null teams are ignored. The title is the team name followed by its member count in
     * parentheses; the banner text depends on whether the type is Normal. For a team the user
     * belongs to, the banner is hidden and the member-list icon and family avatar are shown;
     * otherwise the reverse.
     */
    private void updateTeamInfo(Team team) {
        if (team == null) {
            return;
        }
        currentTeam = team;
        messageFragment.setTeam(team);
        setTitle(currentTeam == null ? sessionId : currentTeam.getName() + "(" + currentTeam.getMemberCount() + "人)");
        invalidTeamText.setText(
                currentTeam.getType() == TeamTypeEnum.Normal
                        ? R.string.normal_team_invalid_tip
                        : R.string.team_invalid_tip);
        invalidTeamTip.setVisibility(currentTeam.isMyTeam() ? View.GONE : View.VISIBLE);
        teamMemberListIcon.setVisibility(currentTeam.isMyTeam() ? View.VISIBLE : View.GONE);
        avatarImageLayout.setVisibility(currentTeam.isMyTeam() ? View.VISIBLE : View.GONE);
    }

    public void bindTeamMemberListClick() {
        teamMemberListIcon.setOnClickListener(v -> openTeamManagement(v));
    }

    /**
     * Reads currentTeam, so it relies on a team having been loaded before the icon is tapped.
     */
    private void openTeamManagement(View v) {
        NimTeamManagementActivity.start(this, currentTeam.getId());
    }

    /**
     * Called from onCreate right after super.onCreate, so the views from getContentViewId are
     * expected to be in place. The family icon is loaded once here and is not reloaded if the
     * family changes later.
     */
    protected void findViews() {

        invalidTeamTip = findViewById(R.id.invalid_team_tip);
        invalidTeamText = findViewById(R.id.invalid_team_text);
        teamMemberListIcon = findViewById(R.id.iv_team_member_list);
        avatarImageLayout = findViewById(R.id.avatar_image_layout);
        avatarImage = findViewById(R.id.avatar_image);
        avatarImageLayout.setOnClickListener(v -> openFamilyHome(v));

        if(FamilyModel.Instance().getMyFamily() != null)
            ImageLoader2.loadSizedImage(getApplicationContext(), FamilyModel.Instance().getMyFamily().getFamilyIcon(), avatarImage, true);
    }

    /**
     * Adds "type" = Team to the extras bundle before handing it over; when the intent has no
     * extras, the fragment gets null arguments and no type. Each level setter is skipped when its
     * cached source is missing.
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
        UserInfo info = UserModel.get().getCacheLoginUserInfo();
        if (info != null && info.getUserLevelVo() != null) {
            messageFragment.setCurrentLevel(info.getUserLevelVo().experLevelSeq);
        }
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (initInfo != null) {
            messageFragment.setLimitLevel(initInfo.getPrivateChatLevelNo());
        }
        return messageFragment;
    }

    @Override
    protected void initToolBar() {
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "群聊";
        setToolBar(R.id.toolbar, options);
    }

    /**
     * findViews must run before bindTeamMemberListClick, which needs teamMemberListIcon, and
     * teamInfoLoader must be set before onResume triggers requestTeamInfo.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        teamInfoLoader = TeamModel.get();
        bindTeamMemberListClick();
        registerTeamUpdateObserver(true);
        // Each TeamEvent is handled on the main thread, and the subscription ends when the
        // activity is destroyed.
        RxBus.get()
                .toObservable(TeamEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleTeamEvent);
        // Registers openAitTeamMemberPage for AitContactActionEvent delivery; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerTeamUpdateObserver(false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying again on every resume picks up changes made while the screen was hidden, such
        // as in the team management screen opened from here.
        requestTeamInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so changes to the family's money or game flags apply when the user
        // returns.
        loadFamilyActions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openAitTeamMemberPage(AitContactActionEvent evnet) {
        String str = evnet.getContent();
        // Null or empty content is ignored. The member picker opens only when the text ends with
        // "@", and only once cacheTeamInfo has stored an entry for sessionId.
        if (str == null || str.equals("")) {
            return;
        }
        // For example, "hi @" opens the member list at start index 0, while "@bob" does not.
        if (str.endsWith("@")) {
            TeamInfo teamInfo = TeamModel.get().getTeamInfoCache(sessionId);
            if (teamInfo == null) {
                return;
            }
            TeamMemberListActivity.start(this, sessionId, teamInfo.getId(), 0);
        }
    }

    /**
     * Mirrors each title onto the toolbar built in initToolBar, so the team title set by
     * updateTeamInfo replaces the toolbar's initial fixed title.
     */
    @Override
    public void setTitle(CharSequence title){
        super.setTitle(title);
        getToolBar().setTitle(title);
    }
}
