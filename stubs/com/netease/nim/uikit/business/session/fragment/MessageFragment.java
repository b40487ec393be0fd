// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): a conversation screen: its message list and input panel, sending and receiving.
package com.netease.nim.uikit.business.session.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.AudioPartyOpenListener;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.business.session.module.input.NimAudioChatEvent;
import com.netease.nim.uikit.business.session.module.input.NimImageActionEvent;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageFragment extends TFragment implements ModuleProxy {
    protected String sessionId;
    protected SessionTypeEnum sessionType;
    protected SessionCustomization customization;
    protected InputPanel inputPanel;
    protected MessageListPanelEx messageListPanel;
    protected AitManager aitManager;
    private View rootView;
    private int limitLevel;
    private int currentLevel;
    private int moreIconResId;
    private int moreTitleId;
    private boolean audioPartyOpenVisible;

    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            messageListPanel.onIncomingMessage(filterLoadedMessage(messages));
            messageListPanel.sendReceipt();
        }
    };

    private final Observer<List<MessageReceipt>> receiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> receipts) {
            messageListPanel.receiveReceipt();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_msg_fragment, container, false);
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parseIntent();
    }

    private void parseIntent() {
        Bundle args = getArguments();
        sessionId = args.getString("account");
        sessionType = (SessionTypeEnum) args.getSerializable("type");
        IMMessage anchor = (IMMessage) args.getSerializable("anchor");
        customization = (SessionCustomization) args.getSerializable("customization");
        Container container = new Container(getActivity(), sessionId, sessionType, this);

        if (messageListPanel == null) {
            messageListPanel = new MessageListPanelEx(container, rootView, anchor, false, false);
        } else {
            messageListPanel.reload(container, anchor);
        }
        if (inputPanel == null) {
            inputPanel = new InputPanel(container, rootView, getActionList());
            inputPanel.setCustomization(customization);
        } else {
            inputPanel.reload(container, customization);
        }
        initAitManager();
        applyLevelLimit();
        showMoreCustom();
        showAudioPartyButton();
        registerObservers(true);
        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }
    }

    private void initAitManager() {
        UIKitOptions options = NimUIKitImpl.getOptions();
        if (!options.aitEnable) {
            return;
        }
        aitManager = new AitManager(getContext(),
                options.aitTeamMember && sessionType == SessionTypeEnum.Team ? sessionId : null, options.aitIMRobot);
        inputPanel.addAitTextWatcher(aitManager);
        aitManager.setTextChangeListener(inputPanel);
    }

    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            service.observeMessageReceipt(receiptObserver, register);
        }
    }

    /** The messages to show out of those loaded or received. */
    public List<IMMessage> filterLoadedMessage(List<IMMessage> messages) {
        return messages;
    }

    @Override
    public List<IMMessage> filterMessage(List<IMMessage> messages) {
        return filterLoadedMessage(messages);
    }

    /** Whether the message may be sent; a screen that refuses it tells the user why. */
    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        if (!isAllowSendMessage(message)) {
            return false;
        }
        appendTeamMemberPush(message);
        appendPushConfig(message);
        // The future that sendMessage returns is dropped, so this stub reacts to no send failure,
        // while the UIKit's fragment sets a callback on it.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        messageListPanel.onMsgSend(message);
        if (aitManager != null) {
            aitManager.reset();
        }
        return true;
    }

    /** Team members mentioned in the message are pushed it whatever their settings. */
    private void appendTeamMemberPush(IMMessage message) {
        if (aitManager == null || sessionType != SessionTypeEnum.Team) {
            return;
        }
        List<String> mentioned = aitManager.getAitTeamMember();
        if (mentioned.isEmpty()) {
            return;
        }
        MemberPushOption option = new MemberPushOption();
        option.setForcePush(true);
        option.setForcePushContent(message.getContent());
        option.setForcePushList(mentioned);
        message.setMemberPushOption(option);
    }

    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider provider = NimUIKitImpl.getCustomPushContentProvider();
        if (provider == null) {
            return;
        }
        String content = provider.getPushContent(message);
        Map<String, Object> payload = provider.getPushPayload(message);
        if (content != null && !content.isEmpty()) {
            message.setPushContent(content);
        }
        if (payload != null) {
            message.setPushPayload(payload);
        }
    }

    public void refreshMessageList() {
        messageListPanel.refreshMessageList();
    }

    public void reloadInputPanel(SessionCustomization customization) {
        this.customization = customization;
        inputPanel.reload(new Container(getActivity(), sessionId, sessionType, this), customization);
        showMoreCustom();
    }

    /** The level a member needs to speak here. */
    public void setLimitLevel(int level) {
        limitLevel = level;
        applyLevelLimit();
    }

    /** The logged-in member's level. */
    public void setCurrentLevel(int level) {
        currentLevel = level;
        applyLevelLimit();
    }

    private void applyLevelLimit() {
        if (inputPanel != null && limitLevel > 0) {
            inputPanel.setLimitLevel(currentLevel >= limitLevel, getString(R.string.nim_chat_level_limit, limitLevel));
        }
    }

    /** Shows the more button with this icon and title. */
    public void setMoreCustom(int iconResId, int titleId) {
        moreIconResId = iconResId;
        moreTitleId = titleId;
        showMoreCustom();
    }

    private void showMoreCustom() {
        if (rootView != null && moreTitleId != 0) {
            TextView more = rootView.findViewById(R.id.buttonMoreFuntionInText);
            more.setText(moreTitleId);
            more.setCompoundDrawablesWithIntrinsicBounds(moreIconResId, 0, 0, 0);
        }
    }

    /** Shows the button that opens the team's audio party. */
    public void setmAudioPartyOpenVisible(boolean visible) {
        audioPartyOpenVisible = visible;
        showAudioPartyButton();
    }

    private void showAudioPartyButton() {
        if (rootView == null) {
            return;
        }
        View button = rootView.findViewById(R.id.audio_party_button);
        button.setVisibility(audioPartyOpenVisible ? View.VISIBLE : View.GONE);
        button.setOnClickListener(v -> {
            AudioPartyOpenListener listener = NimUIKitImpl.getAudioPartyOpenListener(sessionId);
            if (listener != null) {
                listener.openAudioParty();
            }
        });
    }

    /** A picture or voice action may go on: this screen asks no permission of its own. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNimImageActionEvent(NimImageActionEvent event) throws Exception {
        event.getSuccess().accept(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNimAudioChatEvent(NimAudioChatEvent event) throws Exception {
        event.getSuccess().accept(true);
    }

    @Override
    public void onInputPanelExpand() {
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        return !inputPanel.isRecording();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }

    public boolean onBackPressed() {
        return inputPanel.collapse(true) || messageListPanel.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (aitManager != null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
        }
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        messageListPanel.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
        messageListPanel.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageListPanel.onDestroy();
        registerObservers(false);
        inputPanel.onDestroy();
        if (aitManager != null) {
            aitManager.reset();
        }
    }
}
