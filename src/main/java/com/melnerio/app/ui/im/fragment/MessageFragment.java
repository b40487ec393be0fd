/*
 * Runs one chat session on top of the NIM UI kit. parseIntent reads the fragment arguments, builds
 * a shared Container, creates or reloads the message list panel and input panel, wires an optional
 * AitManager, then registers SDK observers for incoming messages and receipts. Outgoing messages
 * go through sendMessage, which may turn them into robot messages, attaches push payloads and
 * hands them to both the SDK and the list panel. A second path fetches private-chat limits for the
 * peer and switches the input panel and a hint view on or off. EventBus events drive keyboard
 * hiding, permission-gated image and audio actions, and limit reloads.
 */
package com.melnerio.app.ui.im.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Observable;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.business.session.module.input.NimAudioChatEvent;
import com.netease.nim.uikit.business.session.module.input.NimImageActionEvent;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.melnerio.app.R;
import com.melnerio.app.ui.im.GreetManager;
import com.melnerio.app.ui.im.MessageListPanelEx;
import com.melnerio.app.ui.im.chat.MVHChatterBoxStart;
import com.melnerio.app.ui.im.model.PrivateChatLimitModel;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.PrivateChatLimitInfo;
import com.melnerio.core.im.chatterbox.ChatterBoxHelper;
import com.melnerio.core.im.chatterbox.HideInputEvent;
import com.melnerio.core.room.event.MessageSizeEvent;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.span.ColoredClickableSpan;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permission.PermissionRequester;

import app.chat.proxy.ProxyListUtils;

/**
 * Serves as the ModuleProxy the panels call back into and as the list panel's callback. account,
 * sessionType and both panels are only set once onActivityCreated has run parseIntent, so nothing
 * that touches them may run before that.
 */
public class MessageFragment extends TFragment implements ModuleProxy, MessageListPanelEx.MessageListCallback {
    protected String account;
    protected SessionTypeEnum sessionType;
    protected AitManager aitManager;
    protected InputPanel inputPanel;
    protected MessageListPanelEx messageListPanel;
    private SessionCustomization customization;
    private View rootView;
    private Disposable chatLimitDisposable;
    private PermissionRequester permissionHelper;
    /**
     * canChat and limitHint keep the last applied limit, so an InputPanel created later in
     * parseIntent starts from them; they stay false and null until applyChatLimit has run.
     */
    private boolean canChat;
    private String limitHint;
    private TextView chatLimitView;

    /**
     * Registered in parseIntent and removed in onDestroy. Each non-empty batch of received
     * messages goes through filterLoadedMessage before the list panel sees it, and read receipts
     * are then sent for the session.
     */
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }

            messageListPanel.onIncomingMessage(filterLoadedMessage(messages));
            sendMsgReceipt();
        }
    };

    /**
     * Only registered when the UI kit options enable receipt handling; it ignores the receipt
     * contents and just asks the list panel to refresh its receipt state.
     */
    private Observer<List<MessageReceipt>> receiptObserver =
            new Observer<List<MessageReceipt>>() {
                @Override
                public void onEvent(List<MessageReceipt> messageReceipts) {
                    receiveReceipt();
                }
            };

    /**
     * Builds the click action for the hwField push entry: an ACTION_VIEW intent whose data is a
     * deep link carrying this session's account and type, plus skiptype and the sender uid as
     * extras. If putOpt throws, the error is only printed and the returned object may lack
     * click_action.
     */
    private JSONObject buildHuaweiPushPayload(IMMessage imMessage) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String deepLink = String.format(
                "yinmengpushscheme://com.huawei.codelabpush/deeplink?sessionID=%s&sessionType=%s", account,
                sessionType);
        intent.putExtra("skiptype", 4);
        intent.putExtra("uid", imMessage.getFromAccount());
        intent.setData(Uri.parse(deepLink));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // URI_INTENT_SCHEME writes the extras and the flag into the string, so the intent can be
        // rebuilt from it on the receiving side.
        String uri = intent.toUri(Intent.URI_INTENT_SCHEME);
        JSONObject pushPayload = new JSONObject();
        JSONObject clickObj = new JSONObject();
        try {
            clickObj.putOpt("type", 1).putOpt("intent", uri);
            pushPayload.putOpt("click_action", clickObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pushPayload;
    }

    @Override
    public List filterMessage(List list) {
        // Both incoming batches and loaded history reach this through filterLoadedMessage.
        return ProxyListUtils.passThrough(this, list);
    }

    /**
     * 发消息后，更新本地消息列表，也可在此持久化逻辑
     *
     * @param message
     * @return 该消息是否能发送。如果控制逻辑不允许发送，返回false
     */
    @Override
    public boolean sendMessage(IMMessage message) {

        // Returning false tells the caller the message was not sent; subclasses override
        // isAllowSendMessage to block sending.
        if (!isAllowSendMessage(message)) {
            return false;
        }

        // Team force-push options go on the message first; changeToRobotMsg may then return a
        // different message object, and that object is the one that gets the payload and is sent.
        appendTeamMemberPush(message);
        IMMessage changeMessage = changeToRobotMsg(message);
        // The base payload holds skiptype 4, a data object with sender uid and content, and the
        // vivoField and hwField entries. A JSON error only drops the data entry.
        Map<String, Object> payload = new HashMap<>();
        payload.put("skiptype", 4);
        try {
            JSONObject data = new JSONObject();
            data.putOpt("uid", changeMessage.getFromAccount())
                    .putOpt("content", changeMessage.getContent());
            payload.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        payload.put("vivoField", buildVivoPushField());
        payload.put("hwField", buildHuaweiPushPayload(changeMessage));

        changeMessage.setPushPayload(payload);

        // Runs after setPushPayload, so a non-null payload from the custom provider replaces this
        // whole map rather than merging into it.
        appendPushConfig(changeMessage);

        // The false argument is the SDK's resend flag. Success only records a statistic event;
        // failure codes go to sendFailWithBlackList.
        NIMClient.getService(MsgService.class).sendMessage(changeMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                StatisticManager.Instance().onEvent("privatechat_chat","私聊_聊文字或图片");
            }

            @Override
            public void onFailed(int code) {
                sendFailWithBlackList(code, changeMessage);
            }

            @Override
            public void onException(Throwable exception) {
            }
        });

        // The list panel shows the message at once, without waiting for the SDK callback.
        messageListPanel.onMsgSend(changeMessage);

        if (aitManager != null) {
            // Clears the mentions collected for this message so the next message starts with none.
            aitManager.reset();
        }

        return true;
    }

    /**
     * Built fresh for every message, holding only classification 1.
     */
    private Map<String, Object> buildVivoPushField() {
        Map<String, Object> vivoPushField = new HashMap<>();
        vivoPushField.put("classification", 1);
        return vivoPushField;
    }

    // 是否允许发送消息。如果不允许，内部若做了特殊处理，请返回false
    protected boolean isAllowSendMessage(final IMMessage message) {
        return true;
    }

    /**
     * 此处可根据消息添加额外的推送信息
     *
     * @param message
     */
    private void appendPushConfig(IMMessage message) {
        // Lets the app-wide provider override push text and payload per message. Empty content
        // keeps whatever push content was set before, and a null payload keeps the map sendMessage
        // built.
        CustomPushContentProvider provider = NimUIKitImpl.getCustomPushContentProvider();
        if (provider == null) {
            return;
        }
        String content = provider.getPushContent(message);
        Map<String, Object> payload = provider.getPushPayload(message);
        if (!TextUtils.isEmpty(content)) {
            message.setPushContent(content);
        }
        if (payload != null) {
            message.setPushPayload(payload);
        }
    }

    /**
     * **************************** 给MessageListPanel的接口回调 *****************************
     */

    @Override
    public void shouldCollapseInputPanel() {
        // Passes false, where onBackPressed and onHideInput pass true to collapse.
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long-press on messages is disabled while the input panel is recording.
        return !inputPanel.isRecording();
    }

    /**
     * **************************** 生命周期 *****************************
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before checkPermission is called by the image or audio event handlers.
        permissionHelper = new PermissionRequester(this);
        // parseIntent relies on rootView from onCreateView, which runs earlier, so the panels can
        // find their views.
        parseIntent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to the AitManager when present, then to the input panel and the
        // list panel, in that order.
        if (aitManager != null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
        }
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true when the back press was consumed, first by collapsing the input panel,
     * otherwise by the list panel; false means neither used it.
     */
    public boolean onBackPressed() {
        if (inputPanel.collapse(true)) {
            return true;
        }

        if (messageListPanel.onBackPressed()) {
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_msg_fragment, container, false);
        // Paired with unregister in onDestroyView, so subscriber methods only receive events while
        // the view exists.
        EventBus.getDefault().register(this);
        chatLimitView = rootView.findViewById(R.id.tv_chat_limit);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the list panel, the SDK observers, the greeting subscription held in
        // chatLimitDisposable, then the input panel and mentions.
        messageListPanel.onDestroy();
        registerObservers(false);
        if (chatLimitDisposable != null) {
            chatLimitDisposable.dispose();
        }
        if (inputPanel != null) {
            inputPanel.onDestroy();
        }
        if (aitManager != null) {
            aitManager.reset();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideInput(HideInputEvent event) {
        if (inputPanel != null) {
            inputPanel.hideInputMethod();
            inputPanel.collapse(true);
        }
    }

    @Override
    public void onInputPanelExpand() {
        // Keeps the newest message in view when the input panel opens and the list gets shorter.
        messageListPanel.scrollToBottom();
    }


    @Override
    public void onItemFooterClick(IMMessage message) {
        // Footer clicks only act when mentions are enabled. In session mode the message's
        // attachment is taken as a RobotAttachment, and the robot it came from is inserted as a
        // mention at the cursor, so that robot must be known to the robot info provider.
        if (aitManager == null) {
            return;
        }
        if (messageListPanel.isSessionMode()) {
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            UserInfo userInfo = NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(attachment.getFromRobotAccount());
            aitManager.insertAitRobot(userInfo.getAccount(), userInfo.getName(), inputPanel.getEditSelectionStart());
        }
    }

    private void onImagePermissionResult(NimImageActionEvent event, Boolean isPermission) throws Exception {
        // Runs the event's success callback only when the requester emits true; otherwise a retry
        // hint is shown and the action is not run.
        if (isPermission) {
            event.getSuccess().accept(isPermission);
        } else {
            ToastUtils.show(getString(R.string.ask_again));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint ("CheckResult")
    public void onNimImageActionEvent(NimImageActionEvent event) {
        // Storage and camera permissions are requested together before the image action proceeds.
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).subscribe(isPermission -> onImagePermissionResult(event, isPermission));
    }

    private void onAudioPermissionResult(NimAudioChatEvent event, Boolean isPermission) throws Exception {
        // Same pattern as the image case: the success callback runs only on true, otherwise a
        // retry hint is shown.
        if (isPermission) {
            event.getSuccess().accept(isPermission);
        } else {
            ToastUtils.show(getString(R.string.ask_again));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint ("CheckResult")
    public void onNimAudioChatEvent(NimAudioChatEvent event) {
        // Storage and microphone permissions are requested together before the audio action
        // proceeds.
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO).subscribe(isPermission -> onAudioPermissionResult(event, isPermission));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the SDK chatting account while paused; onResume sets it back to this session.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                SessionTypeEnum.None);
        inputPanel.onPause();
        messageListPanel.onPause();
    }

    private void onChatLimitLoaded(boolean textMessageWasEmpty, PrivateChatLimitInfo result, Throwable throwable) throws Exception {
        // Result handler for requestChatLimit: drops the result if the fragment was destroyed
        // meanwhile, prints errors, and applies only a non-null limit.
        if (isDestroyed()) {
            return;
        }
        if (throwable != null){
            throwable.printStackTrace();
        }else if (result != null){
            applyChatLimit(result, textMessageWasEmpty);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint ("CheckResult")
    public void onReloadInputPanel(MessageSizeEvent event) {
        // The event says whether the text history is empty; the limit is only refetched once the
        // input panel exists.
        if (inputPanel != null) {
            this.requestChatLimit(event.textMessageIsEmpty);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        messageListPanel.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
        // Volume keys control the voice-call stream while this chat is shown.
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    public void receiveReceipt() {
        messageListPanel.receiveReceipt();
    }

    public void refreshChatLimit() {
        // Public way to refetch limits; does nothing before the lifecycle reaches CREATED or
        // before both panels exist, and takes the empty-history flag from the list panel.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            return;
        }
        if (inputPanel == null) {
            return;
        }
        if (messageListPanel == null) {
            return;
        }
        this.requestChatLimit(messageListPanel.isTextMessageEmpty());
    }

    public void setLimitLevel(int limit) {

    }

    public void setCurrentLevel(int level) {

    }

    @SuppressLint ("CheckResult")
    public Observable<Boolean> checkPermission(String... permissions) {
        // Returns the requester's Observable unsubscribed; each caller subscribes itself.
        return permissionHelper.request(permissions);
    }

    /**
     * **************************** 初始化 *****************************
     */

    @SuppressLint ("CheckResult")
    private void requestChatLimit(boolean textMessageWasEmpty) {
        // Fetches the limit for the peer account and forwards the result with textMessageWasEmpty
        // unchanged to onChatLimitLoaded.
        PrivateChatLimitModel.getInstance()
                .getPrivateChatLimit(account)
                .subscribe((result, throwable) -> onChatLimitLoaded(textMessageWasEmpty, result, throwable));
    }

    /**
     * Two branches on the model value. With model 2, canChat comes straight from isChat and the
     * hint view shows only a fixed hint. With any other model, chat is blocked only when the text
     * history is empty and isChat is false, so once any text message exists the user can keep
     * chatting.
     */
    private void applyChatLimit(PrivateChatLimitInfo chatLimitInfo, boolean textMessageWasEmpty) {
        if (chatLimitInfo == null) {
            return;
        }
        int model = chatLimitInfo.getModel();
        if (model == 2) {
            canChat = chatLimitInfo.isChat();
            limitHint = "\u4e92\u76f8\u5173\u6ce8\u6210\u4e3a\u597d\u53cb\u53ef\u53d1\u8d77\u804a\u5929";
            inputPanel.setLimitLevel(canChat, "\u4e92\u76f8\u5173\u6ce8\u6210\u4e3a\u597d\u53cb\u53ef\u53d1\u8d77\u804a\u5929");
            chatLimitView.setText(limitHint);
            chatLimitView.setVisibility(canChat ? View.GONE : View.VISIBLE);
        } else {
            // Example: textMessageWasEmpty true with isChat false gives canChat false; if either
            // flag flips, canChat becomes true.
            if (textMessageWasEmpty && !chatLimitInfo.isChat()) {
                canChat = false;
            } else {
                canChat = true;
            }
            limitHint = "\u6682\u672a\u8fbe\u5230\u53ef\u53d1\u8d77\u79c1\u804a\u7b49\u7ea7";
            inputPanel.setLimitLevel(canChat, "\u6682\u672a\u8fbe\u5230\u53ef\u53d1\u8d77\u79c1\u804a\u7b49\u7ea7");
            chatLimitView.setVisibility(canChat ? View.GONE : View.VISIBLE);
            if (!canChat) {
                // Both thresholds are formatted into text_chat_limit, then their positions are
                // looked up in the result so each can be coloured and made clickable.
                String wealth = "\u8d22\u5bcc\u7b49\u7ea7\u2265" + chatLimitInfo.getWealthLevel();
                String charm = "\u9b45\u529b\u7b49\u7ea7\u2265" + chatLimitInfo.getCharmLevel();
                String chatLimit = getContext().getString(R.string.text_chat_limit, wealth , charm);
                SpannableString chatLimitText = new SpannableString(chatLimit);

                // indexOf takes the first occurrence; e.g. if wealth starts at 5 and is 8
                // characters long, its spans cover 5 to 13, end exclusive.
                int wealthStart = chatLimit.indexOf(wealth);
                int charmStart = chatLimit.indexOf(charm);

                chatLimitText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.appColor)), wealthStart, wealthStart + wealth.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Both clickable spans open the user level page in the web view, and set the
                // tapped view's highlight to transparent so no pressed background shows.
                chatLimitText.setSpan(new ColoredClickableSpan(ContextCompat.getColor(getContext(), R.color.appColor)) {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (widget instanceof TextView) {
                            ((TextView) widget).setHighlightColor(MessageFragment.this.getResources().getColor(android.R.color.transparent) );
                        }
                        CommonWebViewActivity.start(MessageFragment.this.getContext(), UriProvider.getUserLevelUrl());
                    }
                }, wealthStart, wealthStart + wealth.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                chatLimitText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.appColor)), charmStart, charmStart + charm.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                chatLimitText.setSpan(new ColoredClickableSpan(ContextCompat.getColor(getContext(), R.color.appColor)) {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (widget instanceof TextView) {
                            ((TextView) widget).setHighlightColor(MessageFragment.this.getResources().getColor(android.R.color.transparent));
                        }

                        CommonWebViewActivity.start(MessageFragment.this.getContext(), UriProvider.getUserLevelUrl());
                    }
                }, charmStart, charmStart + charm.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                chatLimitView.setText(chatLimitText);
                chatLimitView.setHighlightColor(Color.TRANSPARENT);
                // LinkMovementMethod is what lets the clickable spans receive taps.
                chatLimitView.setMovementMethod(new LinkMovementMethod());
            }
        }
    }

    private void parseIntent() {
        // Reads account, session type, optional anchor message and customization from the
        // arguments, and resets the static ChatterBoxHelper state to this session before the
        // panels are built.
        account = getArguments().getString("account");
        ChatterBoxHelper.reset();
        ChatterBoxHelper.sessionId = account;
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        IMMessage anchor = (IMMessage) getArguments().getSerializable("anchor");
        customization = (SessionCustomization) getArguments().getSerializable("customization");

        Container container = new Container(getActivity(), account, sessionType, this);

        // Existing panels are reloaded with the new Container instead of being created again.
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanelEx(container, rootView, anchor, false, false);
        } else {
            messageListPanel.reload(container, anchor);
        }

        if (inputPanel == null) {
            inputPanel = new InputPanel(container, rootView, getActionList());
            inputPanel.setCustomization(customization);
            // A new input panel starts from the last known limit, which is false and null until a
            // limit has been applied.
            inputPanel.setLimitLevel(canChat, limitHint);
        } else {
            inputPanel.reload(container, customization);
        }

        // Must run after inputPanel exists, since it wires the manager and the panel to each
        // other.
        initAitManager();
        // Robot mode is on when the peer account is known to the robot info provider.
        inputPanel.switchRobotMode(NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(account) != null);

        // Observers are registered after the panels exist because messageObserver writes straight
        // to messageListPanel.
        registerObservers(true);

        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }

        // isFromHome is static state set from the chatter_box argument on every parse; when true,
        // initial tips are sent for this account.
        MVHChatterBoxStart.isFromHome = getArguments().getBoolean("chatter_box", false);
        if (MVHChatterBoxStart.isFromHome) {
            ChatterBoxHelper.sendInitTips(account);
        }

        //与招呼相关
        if (getArguments().getBoolean("ACCOST", false)) {
            // With the ACCOST argument set, a numeric account above zero may trigger a greeting; a
            // non-numeric account leaves uid at 0 and skips it.
            long uid = 0;
            try {
                uid = Long.valueOf(account);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uid > 0) {
                GreetManager greetManager = new GreetManager(account);
                boolean isGreeted = greetManager.isGreeted();
                if (isGreeted){
                    // Kept in chatLimitDisposable so onDestroy can dispose it. A non-empty
                    // greeting is sent through sendMessage, so it takes the same checks and push
                    // setup as typed messages.
                    chatLimitDisposable = greetManager.fetchGreeting(
                            AuthModel.get().getCurrentUid(), uid)
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String greet) throws Exception {
                                    if (!TextUtils.isEmpty(greet)) {
                                        MessageFragment.this.sendMessage(MessageBuilder.createTextMessage(container.account, container.sessionType, greet));
                                    }
                                }
                            });
                }
            }
        }
    }

    private void initAitManager() {
        UIKitOptions options = NimUIKitImpl.getOptions();
        if (!options.aitEnable) {
            return;
        }
        // The account is passed as team id only when team member mentions are enabled and this is
        // a team session; otherwise null.
        aitManager = new AitManager(getContext(), options.aitTeamMember && sessionType == SessionTypeEnum.Team ? account : null, options.aitIMRobot);
        inputPanel.addAitTextWatcher(aitManager);
        aitManager.setTextChangeListener(inputPanel);
    }

    protected List<BaseAction> getActionList() {
        // Builds a new list on each call, so adding to it leaves customization.actions unchanged;
        // empty when there is no customization or action list.
        List<BaseAction> actions = new ArrayList<>();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    private void registerObservers(boolean register) {
        // The same method adds and removes, so the receipt observer is only removed if
        // shouldHandleReceipt is still true at teardown.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messageObserver, register);
        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            service.observeMessageReceipt(receiptObserver, register);
        }
    }

    // 拒收事件
    private void sendFailWithBlackList(int code, IMMessage message) {
        // Only failure code 7101 is handled: the message is marked as sent and stored, the list
        // refreshed, and a local tip with the black_list_send_tip text is saved with unread
        // counting off. Other codes are left as the SDK reports them.
        if (code == 7101) {
            message.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
            messageListPanel.refreshMessageList();
            IMMessage tip = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
            tip.setContent(BasicConfig.INSTANCE.getAppContext().getString(R.string.black_list_send_tip));
            tip.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableUnreadCount = false;
            tip.setConfig(config);
            // The true argument asks the SDK to notify observers, so the tip can show up in the
            // open list.
            NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
        }
    }

    @Override
    public List<IMMessage> filterLoadedMessage(List<IMMessage> messages) {
        // Both incoming batches from messageObserver and loaded history go through filterMessage.
        return filterMessage(messages);
    }

    private void sendMsgReceipt() {
        messageListPanel.sendReceipt();
    }

    /**
     * 判断是否能加入机器人
     *
     * @return
     */
    private boolean isChatWithRobot() {
        // The session counts as robot chat when the provider knows the peer account as a robot.
        UserInfo robotInfo = NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(account);
        return robotInfo != null;
    }

    /**
     * 切换会话消息成机器人消息
     *
     * @param message
     */
    private IMMessage changeToRobotMsg(IMMessage message) {
        // Returns the message unchanged when mentions are off or it already is a robot message. In
        // a robot session a text message becomes a robot message to the peer; otherwise a message
        // that mentions a robot becomes a robot message to that robot with the mention removed
        // from its text.
        if (aitManager == null) {
            return message;
        }

        if (message.getMsgType() == MsgTypeEnum.robot) {
            return message;
        }

        IMMessage result = message;
        if (isChatWithRobot()) { // 机器人的会话模式
            if (message.getMsgType() == MsgTypeEnum.text) {
                if (message.getContent() != null) {
                    String text = "";
                    // An empty text is sent as a single space; a null content leaves the message
                    // as it is.
                    if (!message.getContent().equals("")) {
                        text = message.getContent();
                    } else {
                        text = " ";
                    }
                    result = MessageBuilder.createRobotMessage(message.getSessionId(), message.getSessionType()
                            , message.getSessionId(), text, "01", text, null, null);
                }
            }
        } else { // 非机器人会话模式
            String robot = aitManager.getAitRobot();
            if (TextUtils.isEmpty(robot)) {
                return message;
            }
            String content = message.getContent();
            String text = aitManager.removeRobotAitString(content, robot);
            // When nothing remains after removing the mention, a single space is used as the text
            // while the full content is kept.
            if (text.equals("")) {
                text = " ";
            }
            result = MessageBuilder.createRobotMessage(message.getSessionId(), message.getSessionType()
                    , robot, content, "01", text, null, null);
        }
        return result;
    }

    /**
     * 发送的多媒体消息是否加入强推成员字段。
     */
    private void appendTeamMemberPush(IMMessage message) {
        // Only team sessions with at least one mentioned member get a force-push option, with the
        // message content as push text and those members as the list.
        if (aitManager == null) {
            return;
        }

        if ((sessionType == SessionTypeEnum.Team)) {
            List<String> aitTeamMember = aitManager.getAitTeamMember();
            if (aitTeamMember == null || aitTeamMember.isEmpty()) {
                return;
            }

            MemberPushOption memberPushOption = new MemberPushOption();
            memberPushOption.setForcePush(true);
            memberPushOption.setForcePushContent(message.getContent());
            memberPushOption.setForcePushList(aitTeamMember);
            message.setMemberPushOption(memberPushOption);
        }
    }
}
