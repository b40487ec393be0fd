// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): what the account enters a chatroom with.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

public class EnterChatRoomData implements Serializable {
    private final String roomId;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;
    private Map<String, Object> notifyExtension;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** The member's extension: kept with the member and carried by each message it sends. */
    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    /** Carried by the member-in notification the room receives. */
    public Map<String, Object> getNotifyExtension() {
        return notifyExtension;
    }

    public void setNotifyExtension(Map<String, Object> notifyExtension) {
        this.notifyExtension = notifyExtension;
    }
}
