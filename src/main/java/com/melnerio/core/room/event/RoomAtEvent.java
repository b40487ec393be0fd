package com.melnerio.core.room.event;

/**
 * The user chose to @ someone in the room's chat.
 */
public class RoomAtEvent {
    private final String uid;
    private final String nick;

    public RoomAtEvent(String uid, String nick) {
        this.uid = uid;
        this.nick = nick;
    }

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }
}
