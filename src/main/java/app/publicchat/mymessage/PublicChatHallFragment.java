/*
 * Runs the public chat hall screen, with a message list and an input panel for the hall's chat
 * room that call back into this fragment through ModuleProxy. Outgoing text goes through
 * sendMessage, which first checks that the user has bound a phone. When friends were @-mentioned,
 * it replaces the text with a custom attachment message and then sends it through
 * PublicChatHallModel. After a successful send, each mentioned friend gets a P2P notice. EventBus
 * subscribers feed the fragment incoming messages, mention selections, avatar clicks and gift
 * events; gift dialogs are queued and shown one at a time. The three mention collections are
 * shared by the selection handlers, sendMessage and the send callback, and the callback empties
 * them after a successful send.
 */
package app.publicchat.mymessage;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.chatroom.ChatRoomSessionCustomization;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.ait.event.AitContactAddEvent;
import com.netease.nim.uikit.business.ait.event.AitContactDeleteEvent;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.melnerio.app.R;
import com.melnerio.app.avroom.UserCardMenu;
import com.melnerio.app.public_chat_hall.module.PublicChatHallMessageListPanel;
import com.melnerio.app.public_chat_hall.module.PublicChatHallInputPanel;
import com.melnerio.app.ui.login.BindPhoneActivity;
import com.melnerio.app.ui.widget.GiftDialog;
import com.melnerio.app.ui.widget.dialog.NobleOpenDialog;
import com.melnerio.app.ui.widget.UserInfoDialog;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.gift.IGiftModel;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.toolbox.GiftToolbox;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.public_chat_hall.attachment.AitFriendsAttachment;
import com.melnerio.core.public_chat_hall.attachment.AitMeAttachment;
import com.melnerio.core.public_chat_hall.bean.AitFriendsInfo;
import com.melnerio.core.public_chat_hall.bean.AitMeInfo;
import com.melnerio.core.public_chat_hall.event.PublicChatHallMsgCountingDownEvent;
import com.melnerio.core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.melnerio.core.public_chat_hall.event.PublicChatHallPlayGiftAnimationEvent;
import com.melnerio.core.public_chat_hall.manager.PublicChatHallDataManager;
import com.melnerio.core.public_chat_hall.model.PublicChatHallModel;
import com.melnerio.core.room.queue.bean.MicMemberInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.event.LoginUserInfoUpdateEvent;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.ToastUtils;

import app.event.ImMessageEvent;
import app.event.PublicChatHallSelectFriendEvent;
import app.chat.proxy.ProxyListUtils;
import limit.SayLimit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import gift.GiftListener;
import app.dialog.GiftReceiveDialog;
import app.dialog3.CommonDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class PublicChatHallFragment extends TFragment implements ModuleProxy {
    protected View rootView;

    protected PublicChatHallMessageListPanel messageListPanel;
    protected PublicChatHallInputPanel inputPanel;
    protected AitManager aitManager;
    private List<String> aitAccounts = new ArrayList<>();    // 发送消息中所@的好友的uid
    private List<String> aitNames = new ArrayList<>();    // 发送消息中所@的好友的名字
    /**
     * Maps account to name, but only for mentions confirmed by AitContactAddEvent, and only for
     * accounts already in aitAccounts. Whether this map is empty, not aitAccounts, decides in
     * sendMessage and onChatRoomMessageSent whether a send counts as an @-message.
     */
    private Map<String, String> aitNameMap = new Hashtable<>();

    /**
     * Being static, this is shared by every instance of the fragment; getActionList copies its
     * actions only when it is non-null.
     */
    private static ChatRoomSessionCustomization sessionCustomization;

    // 公聊大厅ID
    private String roomId;
    /**
     * FIFO of pending gift events. The head is the event whose dialog is on screen, and it is
     * removed only when that dialog is dismissed. volatile covers only the reference, not the list
     * operations.
     */
    private volatile LinkedList<PublicChatHallPlayGiftAnimationEvent> giftQueue = new LinkedList<>();
    /**
     * handleGiftAnimation checks whether this dialog is showing to decide between starting a new
     * chain and waiting.
     */
    private GiftReceiveDialog giftDialog;
    /**
     * Created in onCreate; holds the send subscriptions from sendMessage and is disposed in
     * onDestroy, so pending send results no longer reach onChatRoomMessageSent.
     */
    private CompositeDisposable compositeDisposable;

    //礼物弹窗(赠送礼物点击)
    private GiftListener giftListener = new GiftListener() {
        @Override
        @SuppressLint("CheckResult")
        public void onSendGift(GiftInfo giftInfo, ArrayList<MicMemberInfo> checkMicMembers, int amount, String token, boolean isFraction, boolean isPackageGift, List<List<Integer>> suList, GiftDialog.GiftSendCallback giftSendCallback) {
            if (giftInfo == null) {
                return;
            }
            // The chain sends to the first entry of checkMicMembers, reports success to the
            // dialog, then turns the server result into a hall chat message. A failure calls
            // onFailure and also reaches subscribe as a throwable, so nothing is added to the
            // list.
            if (GiftModel.get().canUseNobleGiftOrNot(giftInfo)) {
                GiftModel.get().sendPersonalGiftInPublicChatHall(giftInfo.getGiftId(), checkMicMembers.get(0).getAccount(), amount, token, isFraction)
                        .doOnError(throwable -> {
                            if (giftSendCallback != null) {
                                giftSendCallback.onFailure();
                            }
                        }).flatMap(giftMultiReceiverInfoServiceResult -> {
                    if (giftSendCallback != null) {
                        giftSendCallback.onSuccess();
                    }

                    // The returned single posts the gift notice into the hall, and subscribe adds
                    // the resulting message to the local list.
                    return GiftToolbox.sendGiftPublicChatHallMessage(giftMultiReceiverInfoServiceResult.getData());
                }).subscribe((chatRoomMessage, throwable) -> {
                    if (throwable == null) {
                        MessageListPanelHelper.getInstance().notifyAddMessage(chatRoomMessage);
                    }
                });
            } else {
                // The user's noble level stays 0 when there is no cached user or no noble info;
                // the dialog is given both that level and the gift's required level.
                int level = 0;
                UserInfo d = UserModel.get().getCacheLoginUserInfo();
                if (d != null && d.getNobleInfo() != null) {
                    level = d.getNobleInfo().getLevel();
                }
                NobleOpenDialog dialog = new NobleOpenDialog(getActivity(), level, giftInfo.getLevel(), "送该礼物");
                dialog.show();
                // Tells the gift dialog the send failed, since nothing was sent on this path.
                giftSendCallback.onFailure();
            }

        }


    };

    public static PublicChatHallFragment newInstance() {
        return new PublicChatHallFragment();
    }

    /**
     * Shows the head event without removing it. On dismiss the head is polled and the next one is
     * shown, so with queue [A, B] the user sees A, then B, and the chain stops after B because the
     * queue is empty.
     */
    private void showGiftDialog() {
        if (giftQueue.size() == 0) {
            return;
        }

        PublicChatHallPlayGiftAnimationEvent e = giftQueue.peekFirst();
        giftDialog = new GiftReceiveDialog(getContext(), e.getGiftReceiveInfo());
        giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                giftQueue.pollFirst();
                PublicChatHallPlayGiftAnimationEvent next = giftQueue.peekFirst();
                // The chain also stops when the new head has no receive info; that head stays in
                // the queue.
                if (next == null || next.getGiftReceiveInfo() == null) {
                    return;
                }

                // The next dialog is only opened while the host activity and this fragment are
                // alive; otherwise the rest of the queue is dropped.
                if (getActivity() != null && !getActivity().isFinishing() && !isDestroyed()) {
                    showGiftDialog();
                } else {
                    giftQueue.clear();
                }
            }
        });

        giftDialog.show();
    }

    private void findViews() {
        // The Container binds roomId, the ChatRoom session type and this fragment as ModuleProxy.
        // On a later init the existing panels are reloaded with it instead of being rebuilt.
        Container container = new Container(getActivity(), roomId, SessionTypeEnum.ChatRoom, this);

        if (messageListPanel == null) {
            messageListPanel = new PublicChatHallMessageListPanel(container, rootView);
        } else {
            messageListPanel.reload(container);
        }

        if (inputPanel == null) {
            inputPanel = new PublicChatHallInputPanel(container, rootView, getActionList(), false);
        } else {
            inputPanel.reload(container, null);
        }

        // Mention support is wired only when both options are on. The watcher feeds input edits to
        // aitManager, which reports text changes back to the panel. aitManager is created once and
        // kept across reloads.
        if (NimUIKitImpl.getOptions().aitEnable && NimUIKitImpl.getOptions().aitChatRoomRobot) {
            if (aitManager == null) {
                aitManager = new AitManager(getContext(), null, true);
            }
            inputPanel.addAitTextWatcher(aitManager);
            aitManager.setTextChangeListener(inputPanel);
        }
    }

    /**
     * The sender's account is parsed as a numeric uid for both the card actions and the card.
     * Passing giftListener makes the card's gift action go through onSendGift.
     */
    private void showUserProfileCard(ImMessageEvent event, String ownerUId, Throwable throwable) throws Exception {

        UserCardMenu.buildPublicHallActions(event.getContext(), Long.valueOf(event.getMessage().getFromAccount()), false, giftListener);
        GiftDialog.statSource = "公聊大厅";
        UserInfoDialog.showUserCard(event.getContext(), Long.valueOf(event.getMessage().getFromAccount()));
        StatisticManager.Instance().onEvent("data_dard_homepage", "资料卡片-主页");
    }

    /**
     * 发消息完成回调
     */
    private void onChatRoomMessageSent(ChatRoomMessage message, Throwable throwable) throws Exception {
        // An error message containing that code is shown as a mute notice. Its minutes are
        // getTempMuteDuration() divided by 60 and truncated, so 150 shows 2. Any other error shows
        // its raw message.
        if (throwable != null) {
            String msg = throwable.getMessage();
            if (throwable.getMessage().contains("13004")) {
                msg = "你已被禁言，剩余" +
                        PublicChatHallDataManager.get().mOwnerMember.getTempMuteDuration() / 60 +
                        "分钟。星语提醒您文明用语";
                ToastUtils.showLongToast(msg);
            } else {
                ToastUtils.showToast(msg);
            }
        } else {
            // 有需要发送的@消息
            if(aitNameMap.size() > 0) {
                // 记录发言时间
                SayLimit.recordSay();
                // Loops over aitAccounts rather than the map keys, so every selected friend gets a
                // notice once at least one mention was confirmed. The uuid is read only after
                // createCustomMessage, because it comes from the built message.
                for (String aitAccount : aitAccounts) {
                    AitMeAttachment aitMeAttachment = new AitMeAttachment();
                    AitMeInfo aitMeInfo = new AitMeInfo();
                    UserInfo loginInfo = UserModel.get().getCacheLoginUserInfo();
                    aitMeInfo.setAtUid(String.valueOf(AuthModel.get().getCurrentUid()));
                    aitMeInfo.setAtName(loginInfo!=null?loginInfo.getNick():"");
                    aitMeInfo.setRoomId(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()));
                    aitMeInfo.setContent("我在交友大厅发现好玩的东西！@你了 快点过来看看~");
                    aitMeInfo.setRouterType(15);

                    aitMeAttachment.setAitMeInfo(aitMeInfo);
                    CustomMessageConfig config = new CustomMessageConfig();

                    IMMessage customMessage = MessageBuilder.createCustomMessage(aitAccount, SessionTypeEnum.P2P, "", aitMeAttachment, config);
                    aitMeInfo.setMessageId(customMessage.getUuid());

                    // The result is ignored, so one failed notice does not affect the others or
                    // the hall message.
                    NIMClient.getService(MsgService.class).sendMessage(customMessage, false).setCallback(new RequestCallbackWrapper<Void>() {

                        @Override
                        public void onResult(int code, Void result, Throwable exception) {

                        }

                    });
                }
            }
            // Runs only on success; after a failed send the mention lists keep their entries.
            aitAccounts.clear();
            aitNames.clear();
            aitNameMap.clear();
        }
    }

    // 操作面板集合
    protected List<BaseAction> getActionList() {
        // Builds a new list on each call, so the panel never receives the static customization's
        // own list.
        List<BaseAction> actions = new ArrayList<>();

        if (sessionCustomization != null) {
            actions.addAll(sessionCustomization.actions);
        }

        return actions;
    }

    /**
     * @所的消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitAddCotact(AitContactAddEvent addContactEvent) {
        // Only accounts already selected in handleAitFriends are confirmed. Their name is taken
        // from the same index in aitNames, which relies on the two lists staying aligned.
        String account = addContactEvent.getAccount();
        if (account != null && aitAccounts.indexOf(account) != -1) {
            int index = aitAccounts.indexOf(account);
            aitNameMap.put(account, aitNames.get(index));
        }
    }

    /**
     * @所的消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitDeleteCotact(AitContactDeleteEvent deleteContactEvent) {
        // The map entry is dropped even for unknown accounts. remove(int) removes by position from
        // both lists, which keeps them aligned.
        String uid = deleteContactEvent.getAccount();
        aitNameMap.remove(uid);
        if (uid != null && aitAccounts.indexOf(uid) != -1) {
            int index = aitAccounts.indexOf(uid);
            aitAccounts.remove(index);
            aitNames.remove(index);
        }
    }

    /**
     * @好友
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitFriends(PublicChatHallSelectFriendEvent selectFriendsEvent) {
        // 去重
        for (int i = 0; i < selectFriendsEvent.getUids().size(); i++) {
            // getUids and getUserNames are read as parallel lists by the same index. A friend is
            // skipped when the name is already in the input text or the uid is already selected.
            String uid = selectFriendsEvent.getUids().get(i);
            String name = selectFriendsEvent.getUserNames().get(i);
            if(inputPanel.containsAitName(name)){
                continue;
            }
            if (aitAccounts.contains(uid)) {
                continue;
            }
            aitAccounts.add(uid);
            aitNames.add(name);
            aitManager.insertAitMember(uid, name);
        }
    }

    /**
     * 消息条目被点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void handleAvatarClick(final ImMessageEvent messageEvent) {
        // Whether getOwnerInfo succeeds or fails, the card is shown for the message sender.
        PublicChatHallModel.get().getOwnerInfo()
                .subscribe((ownerUId, throwable) -> showUserProfileCard(messageEvent, ownerUId, throwable));
    }

    /**
     * 礼物动画播放
     *
     * @param e
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGiftAnimation(PublicChatHallPlayGiftAnimationEvent e) {
        // The event is always enqueued first. With no dialog showing, a chain starts at the head.
        // Otherwise the new event waits, unless the showing head has no receive info: then that
        // dialog is dismissed, and its listener advances the queue.
        giftQueue.add(e);
        if (giftDialog == null || !giftDialog.isShowing()) {
            showGiftDialog();
        } else {
            e = giftQueue.peekFirst();
            if (e.getGiftReceiveInfo() != null) {
                return;
            }

            if (getActivity() == null || getActivity().isFinishing() || isDestroyed()) {
                return;
            }

            giftDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSendMessageButton(PublicChatHallMsgCountingDownEvent e) {
        // Each countdown event refreshes the send button's state.
        inputPanel.updateSendButton();
    }

    /**
     * ************************* 生命周期 ****************************
     */
    public void init(String roomId) {
        // roomId must be set before findViews, because the Container is built from it.
        this.roomId = roomId;
        findViews();
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long-press on messages is disabled while the input panel is recording.
        return !inputPanel.isRecording();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView exists when the panels are built; the hall id from
        // PublicChatHallDataManager is used as the room id.
        init(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // aitManager sees the result before the input panel; when mentions are off, only the panel
        // receives it.
        if (aitManager != null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
        }
        inputPanel.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiSpamEvent(AntiSpamEvent event) {
        // Every anti-spam event shows the same fixed toast.
        ToastUtils.showToast("发送失败，星语提醒您文明用语~");
    }

    public boolean onBackPressed() {
        // Collapsing the input panel consumes Back first, then the message list may; false lets
        // the host handle it.
        if (inputPanel != null && inputPanel.collapse(true)) {
            return true;
        }

        return messageListPanel != null && messageListPanel.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any send can run, because sendMessage adds to it unconditionally.
        compositeDisposable = new CompositeDisposable();
        // Registered here and again when the view is recreated, for every subscriber method in
        // this class; unregistered when the view and the fragment are destroyed.
        EventBus.getDefault().register(this);
        // One statistics event is logged for each creation of the fragment.
        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),"friendship_hall_click","进入交友大厅",null);

        // 获取(可用的)礼物列表
        IGiftModel model = GiftModel.get();
        // Refreshes the gift list for the hall uid; the result is discarded.
        model.refreshGiftList(InitialModel.get().getPublicChatHallUid()).subscribe();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_public_chat_hall_message, container, false);
        // EventBus throws when an already registered subscriber registers again, so this only
        // re-registers after onDestroyView has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the panels, mention state, pending sends and gift queue. Because the queue is
        // cleared before the dismiss, the dismiss listener finds no next head and stops.
        EventBus.getDefault().unregister(this);

        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }

        if (aitManager != null) {
            aitManager.reset();
        }

        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }

        giftQueue.clear();
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        if (inputPanel != null) {
            // Only the input panel is destroyed with the view; the message list panel lives until
            // onDestroy.
            inputPanel.onDestroy();
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding or showing the fragment adds nothing beyond the superclass behaviour.
        super.onHiddenChanged(hidden);
    }

    /**
     * 收到消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIncomingMsg(PublicChatHallMsgIncomingEvent event) {
        // The panel takes a list, so the single incoming message is wrapped in one.
        List<ChatRoomMessage> messages = new ArrayList<>();
        messages.add(event.getChatRoomMessage());
        messageListPanel.onIncomingMessage(messages);
    }

    /**
     * 输入面板
     */
    @Override
    public void onInputPanelExpand() {
        // Scrolls to the newest message when the input panel expands.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
        if (aitManager != null) {
            // The footer message's attachment is cast to RobotAttachment; its robot is looked up
            // and inserted as a mention at the cursor.
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            com.netease.nimlib.sdk.uinfo.model.UserInfo info = NimUIKit.getRobotInfoProvider().getRobotByAccount(attachment.getFromRobotAccount());
            aitManager.insertAitRobot(info.getAccount(), info.getName(), inputPanel.getEditSelectionStart());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // Refreshes the input panel when the logged-in user's info changes.
        inputPanel.refreshUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (inputPanel != null) {
            inputPanel.onPause();
        }
        if (messageListPanel != null) {
            messageListPanel.onPause();
        }
        // Tells the message service that no session is open while paused; onResume sets the hall
        // back as the ChatRoom session.
        NIMSDK
                .getMsgService()
                .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (messageListPanel != null) {
            messageListPanel.onResume();
        }

        NIMSDK
                .getMsgService()
                .setChattingAccount(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()), SessionTypeEnum.ChatRoom);
    }

    @Override
    public boolean sendMessage(IMMessage msg) {
        UserInfo info = UserModel.get().getCacheLoginUserInfo();
        // The gate applies only when a cached user exists and has not bound a phone; with no
        // cached user the message is sent.
        if (info != null && !info.isBindPhone()) {
            //去绑定
            final CommonDialog commonDialog = new CommonDialog(getActivity());
            String text = getString(R.string.tips_need_to_bind_phone);
            SpannableStringBuilder stringBuilder =
                    new SpannableStringBuilder(text);
            // Colours the last five characters of the tip, for example characters 15 to 19 of a
            // 20-character text.
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.appColor)), text.length() - 5, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            commonDialog.showConfirm(stringBuilder, getString(R.string.label_go_to_bind_phone), new CommonDialog.CancelAdapter() {
                @Override
                public void onOk() {
                    BindPhoneActivity.start(getContext());
                }
            });
            // Returns false without sending and without touching the message list.
            return false;
        }

        ChatRoomMessage chatRoomMessage = (ChatRoomMessage) msg;
        // When mentions are confirmed, a custom message in the same room is sent instead. The
        // original text moves into AitFriendsInfo, and messageId is the new message's uuid.
        if(aitNameMap.size() > 0){
            // 如果@了好友发送，则改发自定义消息
            AitFriendsAttachment aitFriendsAttachment = new AitFriendsAttachment();
            aitFriendsAttachment.setFirst(28);
            aitFriendsAttachment.setSecond(282);
            chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, aitFriendsAttachment);


            AitFriendsInfo info2 = new AitFriendsInfo();
            info2.setRoomId(roomId);
            info2.setAtUids(aitAccounts);
            info2.setAtNames(aitNames);
            info2.setContent(msg.getContent());
            info2.setMessageId(chatRoomMessage.getUuid());

            aitFriendsAttachment.setAitFriendsInfo(info2);

        }

        // 扩展字段帮助判断发送者身份
        ChatRoomHelper.buildMemberTypeInRemoteExt(chatRoomMessage, roomId);

        // The result is observed on the main thread because onChatRoomMessageSent shows toasts and
        // edits the mention lists; the subscription is tracked for disposal.
        compositeDisposable.add(
                PublicChatHallModel.get().sendChatRoomMessage(chatRoomMessage, false)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((message, throwable) -> onChatRoomMessageSent(message, throwable))
        );

        // The message is added to the list at once, before the send completes. aitManager is reset
        // whatever the outcome.
        messageListPanel.onMsgSend(chatRoomMessage);
        if (aitManager != null) {
            aitManager.reset();
        }
        return true;
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public List filterMessage(List list) {
        // Returns whatever ProxyListUtils.passThrough returns for this fragment and list.
        return ProxyListUtils.passThrough(this, list);
    }
}
