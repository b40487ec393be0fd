// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a chatroom's data.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Unlike the SDK's class, this stub keeps only id, creator, extension and online count, with no
 * name or announcement.
 */
public class ChatRoomInfo implements Serializable {
    private final String roomId;
    private final String creator;
    private final Map<String, Object> extension;
    private final int onlineUserCount;

    public ChatRoomInfo(String roomId, String creator, Map<String, Object> extension, int onlineUserCount) {
        this.roomId = roomId;
        this.creator = creator;
        this.extension = extension;
        this.onlineUserCount = onlineUserCount;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCreator() {
        return creator;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }
}
