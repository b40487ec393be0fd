package com.melnerio.core.public_chat_hall.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * A message of the public chat hall arrived (or was loaded from its history).
 */
public class PublicChatHallMsgIncomingEvent {
    private final ChatRoomMessage chatRoomMessage;

    public PublicChatHallMsgIncomingEvent(ChatRoomMessage chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
    }

    public ChatRoomMessage getChatRoomMessage() {
        return chatRoomMessage;
    }
}
