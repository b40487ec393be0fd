/*
 * Runs a team chat screen for a world group chat. The message list lives in a TeamMessageFragment,
 * and the screen layers a topic bar, a party-count tip, a settings popup (mute, rename or exit)
 * and an audio-party creation flow on top of it. Team data comes from the NIM UI kit cache or a
 * fetch, and is kept current by team, member and contact observers. Chat metadata reaches chatInfo
 * through addChatMessage after loadGroupChat. Creating a party runs showAudioPartyDialog,
 * openAudioParty, the certification check, checkRoomBeforeCreateParty, showRoomNameDialog,
 * createPartyOfType, showFormatted and updateRoomAndCreateParty, then createAudioParty, and
 * finally audioPartyOpen on AudioPartyOpenEvent.
 */
package com.melnerio.app.talsalin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.team.AudioPartyOpenListener;
import com.netease.nim.uikit.api.model.team.AvatarClickListener;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.business.session.event.ActiveEvent;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.avroom.UserCardMenu;
import com.melnerio.app.avroom.widget.RoomEditDialog;
import com.melnerio.app.ui.im.avtivity.BaseMessageActivity;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.app.ui.widget.GiftDialog;
import com.melnerio.app.ui.widget.dialog.NobleOpenDialog;
import com.melnerio.app.ui.widget.UserInfoDialog;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.bean.GiftMultiReceiverInfo;
import com.melnerio.core.gift.toolbox.GiftToolbox;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.initial.bean.InitInfo;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.talsalin.bean.MWChatInfo;
import com.melnerio.core.talsalin.bean.OpenAudioPartyAttachment;
import com.melnerio.core.talsalin.event.AudioPartyOpenEvent;
import com.melnerio.core.talsalin.event.MWChatTopicEvent;
import com.melnerio.core.talsalin.event.MWGroupChatMemberEvent;
import com.melnerio.core.talsalin.event.TalsaLinTeamExitEvent;
import com.melnerio.core.talsalin.model.TalsaLinHelper;
import com.melnerio.core.talsalin.model.TalsaLinModel;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.room.model.RoomSettingModel;
import com.melnerio.core.room.queue.bean.MicMemberInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.team.bean.TeamEvent;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.ActivityUtil;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.utils.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import bus.RxBus;
import callback.RequestCallback2;
import app.util.CertificationChecker;
import app.talsalin.view.TalsaLinChatView;
import app.dialog3.CommonDialog;
import gift.GiftListener;
import app.room.RoomPresenter;
import patriarch.PmLimitDialogManager;
import app.team.TeamMessageFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for RoomPresenter through TalsaLinChatView (chat info, errors, room steps in
 * showFormatted) and as the AudioPartyDialog listener that starts party creation.
 */
public class TalsaLinTeamMessageActivity extends BaseMessageActivity implements TalsaLinChatView, AudioPartyDialog.AudioPartyListener {
    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.iv_setting)
    ImageView ivSetting;

    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;

    @BindView(R.id.tv_mini_world_group_theme)
    TextView tvTheme;

    @BindView(R.id.tv_mini_world_group_theme_edit)
    TextView tvThemeEdit;

    @BindView(R.id.invalid_team_text)
    TextView invalidTeamTipText;

    @BindView(R.id.invalid_team_tip)
    View invalidTeamTipView;

    @BindView(R.id.rl_tips_party)
    RelativeLayout rlTipsParty;

    @BindView(R.id.tv_count_party)
    TextView tvCountParty;

    @BindView(R.id.vs_start_mw_team_tips)
    ViewStub vsStartTips;


    /**
     * Set to this activity in onCreate and passed to every dialog and user card built here.
     */
    private Context context;
    private Unbinder unbinder;

    /**
     * Last title given to setTitle; modifyPartyName uses it to prefill the rename dialog.
     */
    private CharSequence title;
    private Team team;
    private TeamMessageFragment messageFragment;
    private String account;
    /**
     * Set to 3 in checkRoomBeforeCreateParty and then passed to createPartyOfType as the room type
     * to create.
     */
    private int roomType;
    /**
     * Created in onCreate with this activity as both context and view, so its results come back
     * through the TalsaLinChatView callbacks such as showFormatted.
     */
    private RoomPresenter audioPartyHelper;
    /**
     * Stays null until addChatMessage runs. Most actions (party dialog, rename, mute, exit, owner
     * check) return early or do nothing while it is null.
     */
    private MWChatInfo chatInfo;
    /**
     * Time of the last accepted party-dialog open, used by showAudioPartyDialog to ignore taps
     * within 500 ms.
     */
    private long lastClickTime;

    /**
     * Registered with the UI kit under this sessionId in onCreate and onResume, and cleared in
     * unregisterListeners, so the input panel's party entry opens the party dialog here.
     */
    private AudioPartyOpenListener audioPartyOpenListener = new AudioPartyOpenListener() {
        @Override
        public void openAudioParty() {
            showAudioPartyDialog();
        }
    };
    private AvatarClickListener avatarClickListener = new AvatarClickListener() {
        @Override
        public void avatarClick(String account) {
            // The clicked account is parsed with Long.valueOf, so it is expected to be a numeric
            // uid string; empty accounts are ignored.
            if (!TextUtils.isEmpty(account)) {
                // Builds the other-user actions with a gift listener. A gift sent from the card
                // goes to the first member in the list and into this team session.
                UserCardMenu.buildOtherUserActions(context, Long.valueOf(account), false, new GiftListener() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void onSendGift(GiftInfo giftInfo, ArrayList<MicMemberInfo> members, int giftNum, String avatar,
                                   boolean isChecked, boolean isCloseGiftEffectChecked,
                                   List<List<Integer>> luckyGiftPileList, GiftDialog.GiftSendCallback callback) {
                        if (giftInfo == null) {
                            return;
                        }
                        // Reports world activity with code 2 for gift sending; activeReport uses 1
                        // and sendOpenPartyMessage uses 3.
                        if (chatInfo != null) TalsaLinHelper.report(chatInfo.getWorldId(), 2);
                        // When the user may send this gift, the server call runs first, then its
                        // GiftMultiReceiverInfo is turned into a team message, and that message is
                        // added to the local list before onSuccess fires.
                        if (GiftModel.get().canUseNobleGiftOrNot(giftInfo)) {
                            GiftModel.get().sendTeamGift(giftInfo.getGiftId(),
                                            members.get(0).getAccount(), giftNum, avatar,
                                            isChecked, sessionId)
                                    .doOnError(throwable -> {
                                        if (callback != null) {
                                            callback.onFailure();
                                        }
                                    })
                                    .flatMap(serviceResult -> GiftToolbox.sendGiftTeamMessage(sessionId,
                                            (GiftMultiReceiverInfo) serviceResult.getData()))
                                    .subscribe(message -> {
                                        MessageListPanelHelper.getInstance()
                                                .notifyAddMessage(message);
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    }, Throwable::printStackTrace);
                        } else {
                            // The noble level defaults to 0 when there is no cached user or no
                            // noble info, so NobleOpenDialog compares 0 with the gift's required
                            // level.
                            int currentLevel = 0;
                            UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
                            if (cacheLoginUserInfo != null && cacheLoginUserInfo.getNobleInfo() != null) {
                                currentLevel = cacheLoginUserInfo.getNobleInfo().getLevel();
                            }
                            new NobleOpenDialog(context, currentLevel, giftInfo.getLevel(), "送该礼物").show();
                            callback.onFailure();
                        }
                    }
                });
                // Sets the gift dialog's statistics source before the user card opens.
                GiftDialog.statSource = "话题群聊";
                UserInfoDialog.showUserCard(context, Long.valueOf(account));
            }
        }
    };
    /**
     * Uid of the room used for the party. It is set in updateRoomAndCreateParty, reset to 0 in
     * unregisterListeners, and read by audioPartyOpen and showChatError.
     */
    private long roomUid;
    /**
     * True from createAudioParty until audioPartyOpen or unregisterListeners, so only a party
     * started from this screen triggers openWorldMode.
     */
    boolean creatingAudioParty = false;
    /**
     * Set when the user already sits in their own room of the right type. createAudioParty then
     * posts AudioPartyOpenEvent itself instead of relying on another sender.
     */
    private boolean pendingAudioParty;
    long createdRoomUid = 0;
    /**
     * Starts from the "isInTeam" extra, and updateTeamInfo overwrites it from team.isMyTeam() once
     * team data arrives.
     */
    private boolean isTeamMember = false;

    /**
     * 群信息变更监听器
     */
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            // Updates are ignored until a team has been loaded. Only the entry whose id matches
            // the current team is applied, and the loop stops at the first match.
            if (team == null) {
                return;
            }
            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    updateTeamInfo(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            if (team == null) {
                return;
            }
            if (TalsaLinTeamMessageActivity.this.team != null
                    && team.getId().equals(TalsaLinTeamMessageActivity.this.team.getId())) {
                updateTeamInfo(team);
            }
        }
    };

    /**
     * 群成员变更监听器
     */
    TeamMemberDataChangedObserver teamMemberObserver = new TeamMemberDataChangedObserver() {

        // Member updates re-render the message list; removals are only logged.
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            refreshMessages();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            Log.e("TalsaLinTeamMessage", "onRemoveTeamMember() called with: member = [" + member + "]");
        }
    };

    /**
     * 联系人变更监听器
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        // Each of the four contact callbacks refreshes the message list so friend and blacklist
        // changes show in the rendered messages.
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            refreshMessages();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            refreshMessages();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            refreshMessages();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            refreshMessages();
        }
    };
    /**
     * Once the tip is closed with iv_tips_close this stays false for the activity's life.
     * onChatMemberCount then ignores events, and onAudioPartyCountUpdated keeps the tip hidden.
     */
    private boolean showTipsParty = true;
    private int partyMemberCount = 0;


    @Override
    protected int getContentViewId() {
        return R.layout.act_mini_world_group_message;
    }

    /**
     * Left empty; the toolbar title and buttons are plain views bound with ButterKnife.
     */
    @Override
    protected void initToolBar() {
    }

    /**
     * Builds the team message fragment from the launch extras. When extras exist they are tagged
     * as a Team session with the text/audio switch hidden; with no extras an empty Bundle without
     * these keys is used.
     */
    @Override
    protected MessageFragment fragment() {
        Bundle arguments = this.getIntent().getExtras();
        if (arguments != null) {
            arguments.putSerializable("type", SessionTypeEnum.Team);
            arguments.putBoolean("isTextAudioSwitchShow", false);
        } else {
            arguments = new Bundle();
        }

        messageFragment = new TeamMessageFragment();
        messageFragment.setArguments(arguments);
        messageFragment.setContainerId(R.id.message_fragment_container);
        // Replaces the input panel's extra entry with a photo item.
        messageFragment.setMoreCustom(R.drawable.selector_mw_img_click, R.string.input_panel_photo);
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheLoginUserInfo != null) {
            UserLevelVo userLevelVO = cacheLoginUserInfo.getUserLevelVo();
            // Passes the user's experience level and the group-chat level threshold from the
            // cached init info to the fragment. Either is skipped when its source is missing.
            if (userLevelVO != null) messageFragment.setCurrentLevel(userLevelVO.experLevelSeq);
        }
        InitInfo mInitInfo = InitialModel.get().getCacheInitInfo();
        if (mInitInfo != null) {
            messageFragment.setLimitLevel(mInitInfo.getWorldGroupChatLevelNo());
        }
        return messageFragment;

    }

    @Override
    public void onBackPressed() {
        // Back navigation clears the per-session listeners and observers just like the toolbar
        // back button.
        super.onBackPressed();
        unregisterListeners();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMemberCount(MWGroupChatMemberEvent event) {
        // After the tip has been closed, count updates no longer change it.
        if (!showTipsParty) return;
        // Applies only to events for the world of this chat. The tvCountParty null check skips
        // updates when views are not bound.
        if (chatInfo != null && event.getWorldId() == chatInfo.getWorldId() && tvCountParty != null) {
            partyMemberCount = event.getCount();
            // For example, count 3 shows the tip as "3人正在派对", and count 0 hides it.
            rlTipsParty.setVisibility(partyMemberCount > 0 ? View.VISIBLE : View.GONE);
            Log.i("mCount", "" + partyMemberCount);
            tvCountParty.setText(partyMemberCount + "人正在派对");
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatTopic(MWChatTopicEvent event) {
        // Only topic changes for this chat's world update the theme text.
        if (chatInfo != null && event.getWorldId() == chatInfo.getWorldId() && tvTheme != null) {
            tvTheme.setText(event.getTopic() + "");
        }
    }

    /**
     * Launches the chat for a team account. CLEAR_TOP with SINGLE_TOP reuses an existing instance
     * on top of the stack instead of stacking a second copy.
     */
    public static void start(Context context, String account, boolean isTeamMember) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.putExtra("isInTeam", isTeamMember);
        intent.setClass(context, TalsaLinTeamMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first. The UI kit listeners and observers are then keyed by
        // sessionId.
        super.onCreate(savedInstanceState);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        context = this;
        audioPartyHelper = new RoomPresenter(this, this);
        account = getIntent().getStringExtra("account");
        isTeamMember = getIntent().getBooleanExtra("isInTeam", false);
        NimUIKitImpl.setAudioPartyOpenListener(sessionId, audioPartyOpenListener);
        NimUIKitImpl.setAvatarClickListener(sessionId, avatarClickListener);
        // Views are bound before requestTeamInfo, which can call updateTeamInfo synchronously from
        // the cached team and touch these views.
        unbinder = ButterKnife.bind(this);
        registerTeamUpdateObserver(true);
        // TeamEvent is observed on the main thread and disposed when the activity is destroyed.
        RxBus.get()
                .toObservable(TeamEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onTeamEvent);
        requestTeamInfo();
        // Loads the group chat record for the account; chatInfo becomes available only when
        // addChatMessage is later called.
        audioPartyHelper.loadGroupChat(account);
    }

    @Override
    protected void onDestroy() {
        // Unregisters EventBus and the team/contact observers, then unbinds the views. After that
        // ButterKnife clears the bound fields, which is why several handlers null-check views.
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        registerTeamUpdateObserver(false);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the per-session listeners on every resume, since unregisterListeners may
        // have cleared them.
        NimUIKitImpl.setAudioPartyOpenListener(sessionId, audioPartyOpenListener);
        NimUIKitImpl.setAvatarClickListener(sessionId, avatarClickListener);
    }

    @OnClick({R.id.iv_back, R.id.iv_setting, R.id.tv_mini_world_group_theme_edit,
            R.id.iv_tips_close, R.id.rl_tips_party})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                unregisterListeners();
                finish();
                break;
            case R.id.iv_setting:
                // The chat owner gets mute plus rename, and others get mute plus exit. The mute
                // item is left out while the team is not loaded, because buildNoDisturbItem
                // returns null then.
                if (isChatOwner()) {
                    DialogButton noDisturbButton = buildNoDisturbItem();
                    DialogButton changeNameButton = new DialogButton("修改群名",
                            this::modifyGroupName);
                    List<DialogButton> noDisturb = new ArrayList<>();
                    if (noDisturbButton != null) {
                        noDisturb.add(noDisturbButton);
                    }
                    noDisturb.add(changeNameButton);
                    getDialogManager().showCommonPopupDialog("", noDisturb, "取消", false);
                } else {
                    DialogButton noDisturbButton = buildNoDisturbItem();
                    DialogButton exitGroupButton = new DialogButton("退出群聊",
                            this::exitGroupClick);
                    List<DialogButton> exitGroup = new ArrayList<>();
                    if (noDisturbButton != null) {
                        exitGroup.add(noDisturbButton);
                    }
                    exitGroup.add(exitGroupButton);
                    getDialogManager().showCommonPopupDialog("", exitGroup, "取消", false);
                }
                break;
            case R.id.tv_mini_world_group_theme_edit:
                // Editing the theme requires both the team and chatInfo to be loaded.
                if (team != null && chatInfo != null) {
                    TalsaLinGroupThemeActivity.start(this, chatInfo.getChatId());
                }
                break;
            case R.id.iv_tips_close:
                // Closing the tip sets the flag first so later count events cannot show it again.
                showTipsParty = false;
                rlTipsParty.setVisibility(View.GONE);
                break;
            case R.id.rl_tips_party:
                showAudioPartyDialog();
                break;

            default:
                break;
        }
    }


    /**
     * 请求群基本信息
     */
    private void requestTeamInfo() {
        // 请求群基本信息
        Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
        // Uses the UI kit's cached team when present and only fetches from the server otherwise;
        // both paths end in updateTeamInfo.
        if (t != null) {
            updateTeamInfo(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(this.sessionId, this::onFetchTeamResult);
        }
    }

    private void onFetchTeamResult(boolean success, Team t, int code) {
        // Any failure, or a success with no team, shows a toast; the error code is not used.
        if (success && t != null) {
            updateTeamInfo(t);
        } else {
            onRequestTeamInfoFailed();
        }
    }

    private void onRequestTeamInfoFailed() {
        toast("获取群组信息失败!");
    }

    @Override
    public void openAudioParty() {
        // Called by AudioPartyDialog; creation continues only after the certification check
        // passes.
        confirmOpenAudioParty();
    }

    private void confirmOpenAudioParty() {
        new CertificationChecker(TalsaLinTeamMessageActivity.this, new CertificationChecker.CertifiedCallback() {
            @Override
            public void onCertified() {
                checkRoomBeforeCreateParty();
            }
        }).checkCertification(false);
    }

    /**
     * 更改群名称
     */
    private void modifyGroupName() {
        // The group rename is the same dialog flow as modifyPartyName.
        modifyPartyName();
    }

    private void exitGroupClick() {
        showExitGroupDialog();
    }

    /**
     * 更新群信息
     */
    private void updateTeamInfo(final Team t) {
        // Calls arriving after the activity is finishing or destroyed are ignored, so late fetch
        // results and observer callbacks do nothing.
        if (t == null) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        this.team = t;
        messageFragment.setTeam(t);
        isTeamMember = t != null && t.isMyTeam();
        // Membership decides whether the input panel offers the party entry. Below, it also hides
        // the invalid-team tip and shows the settings button, or does the reverse for non-members.
        messageFragment.setmAudioPartyOpenVisible(isTeamMember);

        // The title falls back to the session id when no team is set.
        setTitle(team == null ? this.sessionId : team.getName());

        if (invalidTeamTipText != null) {
            // Normal teams and other team types get different invalid-team texts.
            invalidTeamTipText.setText(team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        }
        if (this.invalidTeamTipView != null) {
            this.invalidTeamTipView.setVisibility(isTeamMember ? View.GONE : View.VISIBLE);
        }

        if (ivSetting != null) {
            ivSetting.setVisibility(isTeamMember ? View.VISIBLE : View.GONE);
        }
    }


    private void refreshMessages() {
        // Skipped once the activity is finishing or destroyed, since observers may still fire.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        messageFragment.refreshMessageList();
    }

    private void createAudioParty(long roomUid) {
        // Closes the progress dialog left by createPartyOfType or updateRoomAndCreateParty before
        // opening the room.
        getDialogManager().dismissDialog();
        StatisticManager.Instance().onEvent("world-page-create-party", "世界客态页-群聊-创建语音派对");
        // Marks this screen as the party creator so audioPartyOpen will call openWorldMode for it.
        creatingAudioParty = true;
        createdRoomUid = roomUid;
        AVRoomActivity.startRoom(TalsaLinTeamMessageActivity.this, roomUid);
        // When no new room had to be created, the open event is posted right away, and the
        // MAIN-thread subscriber audioPartyOpen in this activity receives it.
        if (pendingAudioParty) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new AudioPartyOpenEvent());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Caches the title so the rename dialog can be prefilled even if the title view is not
        // bound.
        this.title = title;
        if (this.tvTitle != null) {
            this.tvTitle.setText(title);
        }
    }

    @Override
    public void addChatMessage(MWChatInfo chatInfo) {
        // Stores the chat record that the owner checks, reports, party flow and mute or exit calls
        // depend on.
        this.chatInfo = chatInfo;
        if (isTeamMember) {
            // The group-entry statistic is only sent for team members.
            StatisticManager.Instance().onEvent("world_page_enter_group_chat_b", "进入群聊-区分世界:" + "世界id:" + this.chatInfo.getWorldId());
        }
        tvTheme.setText(this.chatInfo.getTopic() + "");
        partyMemberCount = this.chatInfo.getCount();
        // Same tip rule as the count event: for example, count 0 hides it and count 2 shows
        // "2人正在派对".
        rlTipsParty.setVisibility(partyMemberCount > 0 ? View.VISIBLE : View.GONE);
        tvCountParty.setText(partyMemberCount + "人正在派对");
        boolean isOwner = isChatOwner();
        // Only the chat owner, whose uid matches the current user's, sees the theme edit button.
        tvThemeEdit.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        TalsaLinHelper.getReportMap(this.chatInfo.getWorldId());
    }

    @Override
    public void hideChatLoading() {

    }

    @Override
    public void showChatNotice(String msg) {
        toast(msg);
    }

    @Override
    public void showChatMessage(String message) {
        toast(message);
    }

    @Override
    public void clearChat() {
        // Clears the topic and hides the edit button.
        tvTheme.setText("");
        tvThemeEdit.setVisibility(View.GONE);
    }

    @Override
    public void showChatError(String message) {
        // Empty messages are not toasted, but the open-party message is still sent below.
        if (!TextUtils.isEmpty(message)) {
            toast("" + message);
        }
        // The owner flag is true when the chat owner's uid equals the party room uid. For example,
        // chat uid 100 with roomUid 100 gives true, and roomUid 200 gives false.
        sendOpenPartyMessage(roomUid, chatInfo.getUid() == roomUid, chatInfo.getWorldId());
    }


    private void checkRoomBeforeCreateParty() {
        // Fixes the target room type to 3 for the party creation that follows.
        roomType = 3;
        AvRoomModel.get().requestRoomInfoFromService(String.valueOf(AuthModel.get().getCurrentUid()), new RequestCallback2<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo accountRoom) {
                // Results that arrive after the screen is closing are dropped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Asks for a name directly when the user's room has type 0, already has the target
                // type, or is not valid. Any other existing room first needs confirmation that it
                // will be closed and its users dismissed.
                if (accountRoom.getType() == 0
                        || accountRoom.getType() == roomType
                        || !accountRoom.isValid()) {
                    showRoomNameDialog(accountRoom.getTitle());
                } else {
                    String msg = roomType == 5
                            ? "创建陪伴房，将关闭当前房间并解散房间内的用户"
                            : "创建语音派对，将关闭当前房间并解散房间内的用户";
                    getDialogManager().showTitledDialog(msg, "确认", "取消",
                            new CommonDialog.ActionListener() {
                                @Override
                                public void onOk() {
                                    showRoomNameDialog(accountRoom.getTitle());
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }
            }

            @Override
            public void onFail(int errno, String message) {
                // Results that arrive after the screen is closing are dropped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
                // If the room lookup fails, the name defaults to the user's nick plus "的房间", or an
                // empty string without a cached user.
                showRoomNameDialog(cacheLoginUserInfo != null ? cacheLoginUserInfo.getNick() + "的房间" : "");
            }
        });
    }

    private void showAudioPartyDialog() {
        // Nothing is shown once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        long timeClick = System.currentTimeMillis();
        // Debounces taps: with lastClickTime 1000, a tap at 1300 is ignored and a tap at 1600
        // passes. lastClickTime only moves when chatInfo is loaded.
        if (timeClick - lastClickTime > 500L) {
            if (chatInfo == null) {
                return;
            }
            lastClickTime = timeClick;
            // Non-members are told they have left the group instead of getting the dialog.
            if (isTeamMember) {
                AudioPartyDialog dialog = AudioPartyDialog.newInstance(chatInfo.getUid(), chatInfo.getWorldId());
                dialog.setListener(this);
                dialog.show(getSupportFragmentManager(), "dialog_audio_party");
            } else {
                toast("已退群，无法开启语音派对");
            }
        }

    }

    /**
     * Handles presenter result codes during party creation after closing any progress dialog.
     * Codes 1 and 4 carry the user's room and go on to updateRoomAndCreateParty. Code 2 shows
     * progress and leaves the given room's type, code 3 toasts a message, and code 5 shows the
     * limit dialog.
     */
    @Override
    public void showFormatted(int what, Object... args) {
        getDialogManager().dismissDialog();
        if (audioPartyHelper == null) {
            return;
        }
        // 按结果码处理创建派对房间的各个步骤
        if (what == 1) {
            RoomInfo accountRoom = (RoomInfo) args[0];
            updateRoomAndCreateParty(accountRoom);
        } else if (what == 2) {
            RoomInfo room = (RoomInfo) args[0];
            getDialogManager().showProgressWithMessage(this, "请稍后...");
            audioPartyHelper.leaveRoom(room.getType());
        } else if (what == 3) {
            toast((String) args[0]);
        } else if (what == 4) {
            RoomInfo accountRoom = (RoomInfo) args[0];
            updateRoomAndCreateParty(accountRoom);
        } else if (what == 5) {
            String value = (String) args[0];
            new PmLimitDialogManager().showLimitDialog(this, value, false, null);
        }
    }

    private void showRoomNameDialog(String roomName) {
        // Requires loaded chat info and a usable context; any exception while showing the dialog
        // is only printed.
        if (chatInfo == null) {
            return;
        }
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        try {
            // Opens the edit dialog in mode 4 with the suggested room name.
            RoomEditDialog dialog = new RoomEditDialog(context, 4, roomName);
            dialog.show();
            dialog.setInputCallback(new RoomEditDialog.InputCallback() {
                @Override
                public void onPairNameConfirmed(String value) {
                    // The confirmed name is stored in the presenter first, because
                    // updateRoomAndCreateParty later compares it with the room's current title.
                    audioPartyHelper.setRoomTitle(value);
                    createPartyOfType(roomType);
                }
            });
            dialog.setCancelCallback(new RoomEditDialog.CancelCallback() {
                @Override
                public void onCancel() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterListeners() {
        // Resets party-creation state, clears this session's UI kit listeners and unregisters the
        // observers. It runs on both back paths, before onDestroy unregisters the observers again.
        creatingAudioParty = false;
        roomUid = 0;
        NimUIKitImpl.setAudioPartyOpenListener(sessionId, null);
        NimUIKitImpl.setAvatarClickListener(sessionId, null);
        registerTeamUpdateObserver(false);
    }

    private void registerTeamUpdateObserver(boolean register) {
        // The same flag registers or unregisters all three observers, so they are always toggled
        // together.
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(this.teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void audioPartyOpen(AudioPartyOpenEvent ignored) {
        // Acts only when this screen started the party, opening world mode for this chat's world
        // with the recorded room uid. Both flags are cleared either way.
        if (creatingAudioParty) {
            audioPartyHelper.openWorldMode(chatInfo.getWorldId(), roomUid);
        }
        creatingAudioParty = false;
        pendingAudioParty = false;
    }

    private void onTeamEvent(TeamEvent event) throws Exception {
        // Operations 1 and 2 reload team info. Operation 3 redraws the single message row whose
        // uuid the event carries; it then reaches default, which does nothing.
        switch (event.getOperation()) {
            case 1:
                requestTeamInfo();
                break;
            case 2:
                requestTeamInfo();
                break;
            case 3:
                // 刷新对应消息的显示
                MessageListPanelEx messageListPanel = messageFragment.getMessageListPanel();
                messageListPanel.refreshViewHolderByIndex(
                        messageListPanel.getItemIndex(event.getMsgUuid()));
            default:
                break;
        }
    }

    private void createPartyOfType(int roomType) {
        // Has three outcomes. If the user is already in their own room of the requested type, that
        // room is reused with pendingAudioParty set. If they are in another room, they leave it
        // first. If they are in no room, the room info is loaded. The last two continue through
        // showFormatted.
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoom != null) {
            if (currentRoom.getUid() == AuthModel.get().getCurrentUid()
                    && currentRoom.getType() == roomType) {
                pendingAudioParty = true;
                updateRoomAndCreateParty(currentRoom);
                return;
            }

            // 已经在房间里了
            getDialogManager().showProgressWithMessage(this, getString(R.string.waiting_text));
            // The presenter is told which room type is being left, while leaveRoom gets the type
            // to create.
            audioPartyHelper.setRoomType(currentRoom.getType());
            audioPartyHelper.leaveRoom(roomType);
            return;
        }

        getDialogManager().showProgressWithMessage(this, getString(R.string.waiting_text));
        audioPartyHelper.loadRoomInfo(roomType);
    }

    private void updateRoomAndCreateParty(RoomInfo room) {
        // Records the party room uid before any title update, so audioPartyOpen and showChatError
        // can use it later.
        roomUid = room.getUid();
        // Updates the room only when the chosen title is non-empty and differs from the current
        // one. For example, a chosen title "A" against room title "B" triggers the update, and
        // every other setting is copied from the room unchanged.
        if (!TextUtils.isEmpty(audioPartyHelper.getRoomTitle())
                && !audioPartyHelper.getRoomTitle().equals(room.getTitle())) {
            new RoomSettingModel().updateRoomInfo(audioPartyHelper.getRoomTitle(),
                            room.getRoomDesc(),
                            room.getIntroduction(),
                            room.roomPwd,
                            room.getRoomTypeLable(),
                            room.tagId,
                            AuthModel.get().getCurrentUid(),
                            AuthModel.get().getTicket(),
                            room.isHasAnimationEffect(),
                            room.getAudioQuality(),
                            room.getLimitType(),
                            room.isPureMode(),
                            room.getType(),
                            room.getMgId()).compose(this.bindToLifecycle())
                    .subscribe(new BeanObserver<RoomInfo>() {
                        @Override
                        public void onSuccess(RoomInfo accountRoom) {
                            // Creation continues with the uid returned by the update; on error the
                            // progress dialog is closed and the message toasted.
                            createAudioParty(accountRoom.getUid());
                        }

                        @Override
                        public void onErrorMsg(String errorMsg) {
                            getDialogManager().dismissDialog();
                            toast(errorMsg);
                        }
                    });
        } else {
            createAudioParty(room.getUid());
        }
    }

    /**
     * 免打扰开关选项
     */
    private DialogButton buildNoDisturbItem() {
        // Returns null before the team is loaded. A muted team gets the option to turn mute off,
        // and any other notify type gets the option to turn it on.
        if (team != null) {
            if (team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute) {
                return new DialogButton(getResources().getString(R.string.mini_world_guest_page_message_no_disturbing_close), this::disableNoDisturbing);
            } else {
                return new DialogButton(getResources().getString(R.string.mini_world_guest_page_message_no_disturbing), this::enableNoDisturbing);
            }
        }
        return null;
    }

    private void enableNoDisturbing() {
        setGroupMute(true);
    }

    private void disableNoDisturbing() {
        setGroupMute(false);
    }

    /**
     * 是否为群主
     */
    private boolean isChatOwner() {
        // False while chatInfo is not loaded; ownership means the chat's uid equals the logged-in
        // uid.
        return chatInfo != null && chatInfo.getUid() == AuthModel.get().getCurrentUid();
    }

    /**
     * 修改群名
     */
    private void modifyPartyName() {
        // Requires loaded chat info; the statistic is sent before the context check.
        if (chatInfo == null) {
            return;
        }
        StatisticManager.Instance().onEvent("world-page-modify-party-name", "世界客态页-群聊-修改派对名称");
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        try {
            // Opens the edit dialog in mode 3 prefilled with the current title; the confirmed name
            // goes to the presenter's updateGroupChat for this chat id.
            RoomEditDialog dialog = new RoomEditDialog(context, 3, this.title.toString());
            dialog.show();
            dialog.setInputCallback(new RoomEditDialog.InputCallback() {
                @Override
                public void onGroupNameConfirmed(String value) {
                    audioPartyHelper.updateGroupChat(chatInfo.getChatId(), value);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出群聊
     */
    @SuppressLint("CheckResult")
    private void exitGroupChat() {
        // On success it posts TalsaLinTeamExitEvent with this chat's world id. Errors are dropped,
        // and this method does not close the screen itself.
        if (chatInfo != null) {
            StatisticManager.Instance().onEvent("world_leave_group_chat", "退出群聊:" + "世界id:" + chatInfo.getWorldId());
            TalsaLinModel.getInstance().worldGroupChatExit(chatInfo.getChatId(), AuthModel.get().getCurrentUid())
                    .compose(bindToLifecycle())
                    .subscribe((r, e) -> {
                        if (e == null) {
                            TalsaLinTeamExitEvent exitEvent = new TalsaLinTeamExitEvent();
                            exitEvent.setWorldId(chatInfo.getWorldId());
                            org.greenrobot.eventbus.EventBus.getDefault().post(exitEvent);
                        }
                    });
        }
    }

    // 点击退出群聊
    private void showExitGroupDialog() {
        // Asks for confirmation, and only OK calls exitGroupChat.
        getDialogManager().showTitledConfirm("提示",
                "退出群聊就能不和朋友们谈天说地了，确认退出吗？",
                "确定", "取消", new CommonDialog.CancelAdapter() {
                    @Override
                    public void onOk() {
                        exitGroupChat();
                    }
                });
    }

    /**
     * 设置不再接收此群消息
     */
    private void setGroupMute(boolean mute) {
        // Does nothing until chat info is loaded; the result is shown as a success or failure
        // toast and disposed on destroy.
        if (chatInfo == null) {
            return;
        }
        TalsaLinModel.getInstance()
                .muteGroupChat(chatInfo.getChatId(), AuthModel.get().getCurrentUid(), mute)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String val, String error) {
                        super.accept(val, error);
                        if (error == null) {
                            ToastUtils.show("设置成功");
                        } else {
                            ToastUtils.show("设置失败");
                        }
                    }
                });
    }

    /**
     * 派对成员实时数量
     */
    @Override
    public void onAudioPartyCountUpdated(int count) {
        // A count of 0, or a closed tip, hides it. Otherwise visibility follows the stored
        // partyMemberCount rather than count: for example, count 2 with a stored 0 still hides it.
        if (!showTipsParty || count == 0) {
            rlTipsParty.setVisibility(View.GONE);
        } else {
            rlTipsParty.setVisibility(partyMemberCount > 0 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * 报告活跃数
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void activeReport(ActiveEvent activeEvent) {
        // Reports activity code 1 for this chat's world whenever an ActiveEvent arrives.
        if (chatInfo != null) TalsaLinHelper.report(chatInfo.getWorldId(), 1);
    }

    /**
     * 发送派对开启消息
     */
    @SuppressLint("CheckResult")
    private void sendOpenPartyMessage(long roomUid, boolean isOwner, long worldId) {
        // Reports code 3, then sends a custom team message carrying the room uid, owner flag and
        // world id to this chat's team through the fragment's input panel.
        if (chatInfo != null) TalsaLinHelper.report(chatInfo.getWorldId(), 3);
        OpenAudioPartyAttachment attachment = new OpenAudioPartyAttachment();
        attachment.setRoomUid(roomUid);
        attachment.setOwnerFlag(isOwner);
        attachment.setWorldId(worldId);
        IMMessage message = MessageBuilder.createCustomMessage(chatInfo.getTid(),
                SessionTypeEnum.Team,
                attachment);
        messageFragment.getInputPanel().sendCustomMessage(message);
    }
}
