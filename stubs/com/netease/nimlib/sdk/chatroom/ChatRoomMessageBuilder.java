// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): makes chatroom messages of the logged-in account.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.MessageImpl;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class ChatRoomMessageBuilder {

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        MessageImpl.Room m = new MessageImpl.Room(roomId, MsgTypeEnum.text);
        m.setContent(text);
        return m;
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        MessageImpl.Room m = new MessageImpl.Room(roomId, MsgTypeEnum.custom);
        m.setAttachment(attachment);
        return m;
    }

    /** A tip shown in the room's chat; its text is set with setContent. */
    public static ChatRoomMessage createTipMessage(String roomId) {
        return new MessageImpl.Room(roomId, MsgTypeEnum.tip);
    }
}
