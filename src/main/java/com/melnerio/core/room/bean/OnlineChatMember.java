package com.melnerio.core.room.bean;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import lombok.Data;

/**
 * A member of the room's online list, with what the list shows about them.
 */
@Data
public class OnlineChatMember {
    private ChatRoomMember chatRoomMember;
    private boolean onMic;
    private boolean admin;
    private boolean roomOwner;
}
