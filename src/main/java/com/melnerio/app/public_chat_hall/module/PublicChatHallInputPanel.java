package com.melnerio.app.public_chat_hall.module;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.event.ActiveEvent;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.app.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.melnerio.library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import limit.SayLimit;

/**
 * The public chat hall's input: what is typed goes out as a chat room message of the hall. Typing
 * "@" opens the friend picker (while the day's @ messages are not used up); the picked friends come
 * back as "@nick " in the text.
 */
public class PublicChatHallInputPanel extends InputPanel {

    public PublicChatHallInputPanel(Container container, View view, List<BaseAction> actions, boolean isTextAudioSwitchShow) {
        super(container, view, actions, isTextAudioSwitchShow);
        sendMessageButton.setOnClickListener(v -> onSendButtonPressed());
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@') {
                    messageEditText.post(() -> onAitTyped(start));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** The "@" just typed makes way for the picked friends' "@nick ". */
    private void onAitTyped(int at) {
        Editable text = messageEditText.getText();
        if (at < text.length() && text.charAt(at) == '@') {
            text.delete(at, at + 1);
        }
        if (!SayLimit.canSayToday()) {
            ToastUtils.show("今天@好友的次数已用完");
            return;
        }
        PublicChatHallAitFriendsActivity.start(container.activity);
    }

    private void onSendButtonPressed() {
        String text = messageEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(container.account, text);
        if (container.proxy.sendMessage(message)) {
            messageEditText.setText("");
            EventBus.getDefault().post(new ActiveEvent());
        }
    }

    /** Whether the text already @-s this nick. */
    public boolean containsAitName(String name) {
        return messageEditText.getText().toString().contains("@" + name);
    }

    /** The user's own info changed: the input is shown again for it. */
    public void refreshUserInfo() {
        updateSendButton();
    }
}
