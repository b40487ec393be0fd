// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a chatroom message.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ChatRoomMessage extends IMMessage {
    /** The sender's nick, avatar and extension as they entered the room. */
    ChatRoomMessageExtension getChatRoomMessageExtension();
}
