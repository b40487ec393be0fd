// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): tells the account it was put out of a chatroom.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

public class ChatRoomKickOutEvent implements Serializable {

    public enum ChatRoomKickOutReason {
        UNKNOWN, CHAT_ROOM_INVALID, KICK_OUT_BY_MANAGER, KICK_OUT_BY_CONFLICT_LOGIN, BE_BLACKLISTED
    }

    private final String roomId;
    private final ChatRoomKickOutReason reason;
    private final Map<String, Object> extension;

    public ChatRoomKickOutEvent(String roomId, ChatRoomKickOutReason reason, Map<String, Object> extension) {
        this.roomId = roomId;
        this.reason = reason;
        this.extension = extension;
    }

    public String getRoomId() {
        return roomId;
    }

    public ChatRoomKickOutReason getReason() {
        return reason;
    }

    /** What the manager who put the member out sent with it. */
    public Map<String, Object> getExtension() {
        return extension;
    }
}
