/*
 * Runs a team chat screen: it hosts a TeamMessageFragment for the team id passed in, loads the
 * linked group chat through RoomPresenter, and shows the chat's topic, with edit and setting
 * controls only for the chat's own user. Team data comes from the NIM team provider and stays
 * current through team, member and contact observers and RxBus TeamEvents, which feed
 * updateTeamInfo or a list refresh. Presenter callbacks drive room handling: a room is entered
 * (renamed first if the presenter holds a different title) or left, and chat errors post an
 * open-audio-party message into the team. Avatar taps open a user card that can send team gifts.
 * The fragment field, set in fragment(), and chatInfo, set by addChatMessage, are shared by most
 * handlers; listeners registered in onCreate are released on back, on the back icon and in
 * onDestroy.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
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
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.avroom.UserCardMenu;
import com.melnerio.app.avroom.widget.RoomEditDialog;
import com.melnerio.app.ui.im.avtivity.BaseMessageActivity;
import com.melnerio.app.ui.widget.GiftDialog;
import com.melnerio.app.ui.widget.dialog.NobleOpenDialog;
import com.melnerio.app.ui.widget.UserInfoDialog;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.toolbox.GiftToolbox;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.initial.bean.InitInfo;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.talsalin.bean.MWChatInfo;
import com.melnerio.core.talsalin.bean.OpenAudioPartyAttachment;
import com.melnerio.core.talsalin.event.MWChatTopicEvent;
import com.melnerio.core.talsalin.model.TalsaLinHelper;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.model.RoomSettingModel;
import com.melnerio.core.room.queue.bean.MicMemberInfo;
import com.melnerio.core.team.bean.TeamEvent;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.ActivityUtil;
import com.melnerio.core.utils.net.BeanObserver;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.room.RoomPresenter;

import app.talsalin.view.TalsaLinChatView;

import java.util.ArrayList;
import java.util.List;

import app.team.TeamMessageFragment;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import gift.GiftListener;

import bus.RxBus;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * @describe mw （聊天室）群组界面
 */

public class MWTeamRoomMessageAct extends BaseMessageActivity implements TalsaLinChatView, AudioPartyDialog.AudioPartyListener {

    /**
     * Created in onCreate and used for group chat loading, room lookup, renaming and world mode;
     * showFormatted ignores any result while it is null.
     */
    private RoomPresenter presenter;

    @Override
    protected int getContentViewId() {
        return R.layout.act_mw_room_group_message;
    }

    @Override
    protected void initToolBar() {

    }

    /**
     * Team id passed by start() under the "account" extra; it is handed to
     * presenter.loadGroupChat.
     */
    private String account;
    private Unbinder unbinder;
    private Context context;
    /**
     * Last value given to setTitle; the setting dialog calls title.toString(), so a tap before any
     * title is set fails inside the dialog's try block.
     */
    private CharSequence title;
    /**
     * Set only by updateTeamInfo; it stays null until team data arrives, which the observers and
     * the theme-edit click check for.
     */
    private Team team;

    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.tv_mini_world_group_theme)
    TextView tvTheme;
    @BindView(R.id.tv_mini_world_group_theme_edit)
    TextView tvThemeEdit;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.invalid_team_text)
    TextView invalidTeamTipText;
    @BindView(R.id.invalid_team_tip)
    View invalidTeamTipView;
    @BindView(R.id.vs_start_mw_team_tips)
    ViewStub vsStartTips;

    /**
     * Null until addChatMessage delivers the loaded group chat; most handlers check for it before
     * using its ids.
     */
    private MWChatInfo chatInfo;
    private TeamMessageFragment fragment;
    /**
     * roomId and ownerUid are filled by handleRoomInfo and reused when showChatError posts the
     * audio party message.
     */
    private long roomId;
    private long ownerUid;

    @Override
    public void hideChatLoading() {
    }

    /**
     * Besides toasting a non-empty error, it posts an open-audio-party message with the last room
     * owner from handleRoomInfo; the owner flag is true when the chat's uid equals that owner uid.
     */
    @Override
    public void showChatError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            toast("" + msg);
        }
        sendAudioPartyMessage(roomId, ownerUid, chatInfo.getUid() == ownerUid, chatInfo.getWorldId());
    }

    @Override
    public void showChatNotice(String msg) {
    }

    @Override
    public void showChatMessage(String msg) {
        toast(msg);
    }

    /**
     * Empties the topic and hides both owner-only controls that addChatMessage may have shown.
     */
    @Override
    public void clearChat() {
        tvTheme.setText("");
        tvThemeEdit.setVisibility(View.GONE);
        ivSetting.setVisibility(View.GONE);
    }

    /**
     * Reports activity type 1 for this chat's world id on each ActiveEvent; events that arrive
     * before chat info loads are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activeReport(ActiveEvent event) {
        if (this.chatInfo != null) {
            TalsaLinHelper.report(chatInfo.getWorldId(), 1);
        }
    }


    @Override
    public void openAudioParty() {
    }

    @Override
    public void onAudioPartyCountUpdated(int count) {
    }

    /**
     * Dispatches presenter results by code: 1 and 4 enter the room in msg[0], 2 shows a progress
     * dialog and leaves a room of msg[0]'s type, 3 toasts msg[0] as text, and any other code only
     * dismisses the dialog. The open dialog is dismissed first so each branch starts from a clean
     * state.
     */
    @Override
    public void showFormatted(int result, Object... msg) {
        getDialogManager().dismissDialog();
        if (presenter == null) {
            return;
        }
        if (result == 1) {
            handleRoomInfo((RoomInfo) msg[0]);
        } else if (result == 2) {
            RoomInfo roomInfo = (RoomInfo) msg[0];
            getDialogManager().showProgressWithMessage(this, "请稍后...");
            presenter.leaveRoom(roomInfo.getType());
        } else if (result == 3) {
            toast((String) msg[0]);
        } else if (result == 4) {
            handleRoomInfo((RoomInfo) msg[0]);
        }
    }

    /**
     * Switches the presenter to world mode for this chat's world and the room owner uid before
     * opening the audio room screen with that uid; chatInfo must already be loaded.
     */
    private void enterRoom(long roomUid) {
        getDialogManager().dismissDialog();
        presenter.openWorldMode(chatInfo.getWorldId(), roomUid);
        AVRoomActivity.startRoom(MWTeamRoomMessageAct.this, roomUid);
    }

    /**
     * Stores the room id and owner for later audio party messages. If the presenter has no pending
     * title, or its title already matches, the room is entered at once. Otherwise the room is
     * renamed first, keeping every other setting from roomInfo, and then entered. Example: a
     * pending title "A" on a room titled "B" goes through updateRoomInfo, while a pending title
     * "B" enters directly.
     */
    private void handleRoomInfo(RoomInfo roomInfo) {
        roomId = roomInfo.getRoomId();
        ownerUid = roomInfo.getUid();
        if (TextUtils.isEmpty(presenter.getRoomTitle()) || presenter.getRoomTitle().equals(roomInfo.getTitle())) {
            enterRoom(roomInfo.getUid());
        } else {
            // The update is bound to the activity lifecycle so its callback cannot run after the
            // screen ends; on failure only the dialog is dismissed and the room is not entered.
            new RoomSettingModel()
                    .updateRoomInfo(presenter.getRoomTitle(),
                            roomInfo.getRoomDesc(),
                            roomInfo.getIntroduction(),
                            roomInfo.roomPwd,
                            roomInfo.getRoomTypeLable(),
                            roomInfo.tagId,
                            AuthModel.get().getCurrentUid(),
                            AuthModel.get().getTicket(), roomInfo.isHasAnimationEffect(),
                            roomInfo.getAudioQuality(), roomInfo.getLimitType(), roomInfo.isPureMode(), roomInfo.getType(),
                            roomInfo.getMgId())
                    .compose(bindToLifecycle())
                    .subscribe(new BeanObserver<RoomInfo>() {
                        @Override
                        public void onSuccess(RoomInfo double_room) {
                            enterRoom(double_room.getUid());
                        }

                        @Override
                        public void onErrorMsg(String msg) {
                            getDialogManager().dismissDialog();
                        }
                    });
        }
    }

    /**
     * Builds a custom team message addressed to the chat's team id, carrying the room uid, owner
     * flag and world id, and sends it through the fragment's input panel, so both fragment and
     * chatInfo must exist.
     */
    private void sendAudioPartyMessage(long roomId, long roomUid, boolean isOwner, long worldId) {
        OpenAudioPartyAttachment data = new OpenAudioPartyAttachment();
        data.setRoomUid(roomUid);
        data.setOwnerFlag(isOwner);
        data.setWorldId(worldId);
        IMMessage audioPartyMessage = MessageBuilder.createCustomMessage(chatInfo.getTid(),
                SessionTypeEnum.Team, data);
        fragment.getInputPanel().sendCustomMessage(audioPartyMessage);
    }

    /**
     * Keeps the loaded chat info and shows its topic. The edit and setting controls show only when
     * the chat's uid equals the logged-in uid. It then requests the report map for the chat's
     * world id.
     */
    @Override
    public void addChatMessage(MWChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        tvTheme.setText("" + this.chatInfo.getTopic());
        boolean isMine = this.chatInfo.getUid() == AuthModel.get().getCurrentUid();
        tvThemeEdit.setVisibility(isMine ? View.VISIBLE : View.GONE);
        ivSetting.setVisibility(isMine ? View.VISIBLE : View.GONE);
        TalsaLinHelper.getReportMap(this.chatInfo.getWorldId());
    }

    /**
     * Builds the team message fragment from the launching intent's extras, marks the session as a
     * team and hides the text/audio switch, then stores the fragment in the field that later
     * handlers use. The current level comes from the cached login user and the limit from cached
     * init info; when either cache is empty, that setter is skipped.
     */
    @Override
    protected MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            arguments.putSerializable("type", SessionTypeEnum.Team);
            arguments.putBoolean("isTextAudioSwitchShow", false);
        }
        fragment = new TeamMessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        fragment.setMoreCustom(R.drawable.selector_mw_img_click, R.string.input_panel_photo);
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheLoginUserInfo != null) {
            UserLevelVo userLevelVo = cacheLoginUserInfo.getUserLevelVo();
            if (userLevelVo != null) {
                fragment.setCurrentLevel(userLevelVo.experLevelSeq);
            }
        }
        InitInfo cacheInitInfo = InitialModel.get().getCacheInitInfo();
        if (cacheInitInfo != null) {
            fragment.setLimitLevel(cacheInitInfo.getWorldGroupChatLevelNo());
        }
        return fragment;
    }

    /**
     * Listeners are released after the default back handling; onDestroy releases them again, so
     * releaseListeners can run more than once per screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        releaseListeners();
    }

    /**
     * Applies a topic change only when the event's world id matches the chat on screen; the view
     * check covers a binding that has already been cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatTopic(MWChatTopicEvent chatTopicEvent) {
        if (chatInfo != null && chatTopicEvent.getWorldId() == chatInfo.getWorldId()) {
            if (tvTheme != null) {
                tvTheme.setText("" + chatTopicEvent.getTopic());
            }
        }

    }

    /**
     * Order matters here. The presenter and account must exist before loadGroupChat, and views are
     * bound before the observers and requestTeamInfo can reach updateTeamInfo, which writes to
     * bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        context = this;
        presenter = new RoomPresenter(this, this);
        account = getIntent().getStringExtra("account");
        NimUIKitImpl.setAvatarClickListener(sessionId, avatarClickListener);
        unbinder = ButterKnife.bind(this);
        registerTeamUpdateObserver(true);

        // TeamEvents from RxBus are handled on the main thread and disposed automatically when the
        // activity is destroyed.
        RxBus.get().toObservable(TeamEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(teamEvent -> {
                    handleTeamEvent(teamEvent);
                });
        requestTeamInfo();
        presenter.loadGroupChat(account);
    }

    /**
     * Operations 1 and 2 reload team info; operation 3 finds the message with the event's uuid in
     * the fragment's list panel and redraws it by index; other operations are ignored.
     */
    private void handleTeamEvent(TeamEvent teamEvent) throws Exception {
        int operation = teamEvent.getOperation();
        if (operation == 1 || operation == 2) {
            requestTeamInfo();
        } else if (operation == 3) {
            MessageListPanelEx messageListPanel =
                    fragment.getMessageListPanel();
            int index = messageListPanel.getItemIndex(teamEvent.getMsgUuid());
            messageListPanel.refreshViewHolderByIndex(index);
        }
    }

    /**
     * EventBus is unregistered before views are unbound, so no subscriber runs against cleared
     * fields; the null check covers a destroy that happens before binding.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        releaseListeners();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The back icon releases listeners and finishes; the theme edit opens the topic screen only
     * once both team and chat info are loaded; the setting icon opens a name dialog whose
     * confirmed name is sent to the presenter with the chat id.
     */
    @OnClick({R.id.iv_back, R.id.tv_mini_world_group_theme_edit, R.id.iv_setting})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            releaseListeners();
            finish();
        } else if (id == R.id.tv_mini_world_group_theme_edit) {
            if (team != null && chatInfo != null) {
                TalsaLinGroupThemeActivity.start(this, chatInfo.getChatId());
            }
        } else if (id == R.id.iv_setting) {
            if (chatInfo == null) {
                return;
            }
            if (!ActivityUtil.isValidContext(context)) {
                return;
            }

            // Catches any failure while building or showing the dialog, including a title that has
            // not been set yet.
            try {
                RoomEditDialog dialog = new RoomEditDialog(context, 3, title.toString());
                dialog.show();
                dialog.setInputCallback(new RoomEditDialog.InputCallback() {
                    @Override
                    public void onGroupNameConfirmed(String title) {
                        presenter.updateGroupChat(chatInfo.getChatId(), title);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the title for the rename dialog and shows it in the custom toolbar title while that
     * view is bound.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (this.tvTitle != null) {
            this.tvTitle.setText(title);
        }
    }

//  ---------------------------监听器

    private void releaseListeners() {
        // Undoes the avatar listener and the three team and contact observers set up in onCreate.
        NimUIKitImpl.setAvatarClickListener(sessionId, null);
        registerTeamUpdateObserver(false);
    }

    /**
     * One flag drives all three registrations, so registering and releasing always cover the same
     * observers.
     */
    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    /**
     * For a non-empty account, which must parse as a long, it sets up the user card actions with a
     * gift listener, sets the gift source label, and then shows the user card.
     */
    private AvatarClickListener avatarClickListener = new AvatarClickListener() {
        @Override
        public void avatarClick(String account) {
            if (!TextUtils.isEmpty(account)) {
                UserCardMenu.buildOtherUserActions(context, Long.valueOf(account), false, new GiftListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onSendGift(GiftInfo giftInfo, ArrayList<MicMemberInfo> memberInfoArrayList,
                                   int sendCount, String msg, boolean hideCity, boolean ticket,
                                   List<List<Integer>> showData, GiftDialog.GiftSendCallback giftSendCallback) {

                        // A null gift stops here without calling the send callback.
                        if (giftInfo == null) {
                            return;
                        }
                        // Reports activity type 2 for the chat's world, once chat info is loaded,
                        // before the gift is checked or sent.
                        if (chatInfo != null) {
                            TalsaLinHelper.report(chatInfo.getWorldId(), 2);
                        }
                        // When the gift needs a noble level the user lacks, it shows the noble
                        // dialog with the user's level (0 if unknown) and the gift's level, and
                        // reports failure instead of sending.
                        if (!GiftModel.get().canUseNobleGiftOrNot(giftInfo)) {
                            UserInfo useInfo = UserModel.get().getCacheLoginUserInfo();
                            int nobleLevel = 0;
                            if (useInfo != null && useInfo.getNobleInfo() != null) {
                                nobleLevel = useInfo.getNobleInfo().getLevel();
                            }
                            new NobleOpenDialog(context, nobleLevel,
                                    giftInfo.getLevel(), "送该礼物").show();
                            giftSendCallback.onFailure();
                            return;
                        }
                        // Sends to the first selected member only, then posts the gift as a team
                        // message and adds it to the message list. The callback hears of failure
                        // when the send request errors, and of success after the message is added.
                        GiftModel.get()
                                .sendTeamGift(giftInfo.getGiftId(),
                                        memberInfoArrayList.get(0).getAccount(),
                                        sendCount, msg, hideCity, sessionId)
                                .doOnError(throwable -> {
                                    if (giftSendCallback != null) {
                                        giftSendCallback.onFailure();
                                    }
                                })
                                .flatMap(getMultiReceiverInfoServiceResult ->
                                        GiftToolbox.sendGiftTeamMessage(sessionId, getMultiReceiverInfoServiceResult.getData()))
                                .subscribe(message -> {
                                    MessageListPanelHelper.getInstance().notifyAddMessage(message);
                                    if (giftSendCallback != null) {
                                        giftSendCallback.onSuccess();
                                    }
                                }, Throwable::printStackTrace);
                    }
                });
                GiftDialog.statSource = "话题群聊";
                UserInfoDialog.showUserCard(context, Long.valueOf(account));
            }
        }
    };

    /**
     * Recomputed on each team update; when true, the invalid-team tip is hidden.
     */
    boolean isMyTeam = false;
    /**
     * Ignores updates until a team has loaded, then applies only the entry whose id matches the
     * current team. A removed team with the current id also goes to updateTeamInfo, which
     * refreshes the tip from its membership.
     */
    TeamDataChangedObserver teamObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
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
            if (MWTeamRoomMessageAct.this.team != null
                    && team.getId().equals(MWTeamRoomMessageAct.this.team.getId())) {
                updateTeamInfo(team);
            }
        }
    };

    /**
     * Skips null teams and a finishing or destroyed screen. It then gives the team to the
     * fragment, hides the audio party open entry, uses the team name as the title, and picks the
     * tip text by team type: the normal-team text for Normal, the other text otherwise. The tip
     * shows only when the user is not in the team.
     */
    private void updateTeamInfo(final Team team) {
        if (team == null) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }

        this.team = team;
        fragment.setTeam(team);

        isMyTeam = this.team != null && team.isMyTeam();
        fragment.setmAudioPartyOpenVisible(false);
        setTitle(this.team == null ? sessionId : team.getName());
        if (invalidTeamTipText != null) {
            invalidTeamTipText.setText(this.team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        }
        if (invalidTeamTipView != null) {
            invalidTeamTipView.setVisibility(isMyTeam ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Member updates redraw the message list; member removals are only logged.
     */
    TeamMemberDataChangedObserver teamMemberObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> m) {
            refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            Log.e("TalsaLinTeamMessage", "onRemoveTeamMember() called with: member = [" + member + "]");
        }
    };

    /**
     * Any friend or blacklist change redraws the message list.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            refreshMessageList();
        }
    };

    /**
     * Observers stay registered until released, so this check keeps a late callback from redrawing
     * a finishing or destroyed screen.
     */
    private void refreshMessageList() {
        if (!isFinishing() && !isDestroyed()) {
            fragment.refreshMessageList();
        }
    }

    /**
     * Uses the provider's cached team when it has one; otherwise it fetches the team
     * asynchronously and either applies the result or shows a failure toast.
     */
    private void requestTeamInfo() {
        // 请求群基本信息
        Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
        if (t != null) {
            updateTeamInfo(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(sessionId, (success, result, code) -> {
                if (success && result != null) {
                    updateTeamInfo(result);
                } else {
                    onRequestTeamInfoFailed();
                }
            });
        }
    }

    private void onRequestTeamInfoFailed() {
        toast("获取群组信息失败!");
    }

    /**
     * Opens the screen for a team id. If the screen is already in the task, CLEAR_TOP with
     * SINGLE_TOP clears the activities above it and reuses it instead of stacking a new one.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent();
        intent.putExtra("account", id);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);

        intent.setClass(context, MWTeamRoomMessageAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private boolean enabled = true;
}
