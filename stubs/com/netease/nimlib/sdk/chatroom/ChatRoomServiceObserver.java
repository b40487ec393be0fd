// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): chatroom events.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public interface ChatRoomServiceObserver {
    /** Messages and notifications (members in and out, queue changes) of the rooms the account is in. */
    void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register);

    void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register);
}
