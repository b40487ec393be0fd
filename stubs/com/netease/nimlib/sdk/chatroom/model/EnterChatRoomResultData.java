// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the answer to entering a chatroom.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.ResponseCode;

import java.io.Serializable;

public class EnterChatRoomResultData implements Serializable {
    private final String roomId;
    private final ChatRoomInfo roomInfo;
    private final ChatRoomMember member;

    public EnterChatRoomResultData(String roomId, ChatRoomInfo roomInfo, ChatRoomMember member) {
        this.roomId = roomId;
        this.roomInfo = roomInfo;
        this.member = member;
    }

    /** The entry's answer code (an entry that came back succeeded). */
    public int getResCode() {
        return ResponseCode.RES_SUCCESS;
    }

    public String getRoomId() {
        return roomId;
    }

    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public ChatRoomMember getMember() {
        return member;
    }
}
