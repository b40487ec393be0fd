package com.melnerio.app.ui.im;

import android.view.View;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.core.room.event.MessageSizeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The private chat's message list: the UIKit's list, which tells the chat screen whether it still
 * holds no text message whenever its messages change (the chat limit rests on it).
 */
public class MessageListPanelEx extends com.netease.nim.uikit.business.session.module.list.MessageListPanelEx {

    public interface MessageListCallback {
        List<IMMessage> filterLoadedMessage(List<IMMessage> messages);
    }

    public MessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote) {
        super(container, rootView, anchor, recordOnly, remote);
    }

    @Override
    protected void onMessagesChanged() {
        EventBus.getDefault().post(new MessageSizeEvent(isTextMessageEmpty()));
    }
}
