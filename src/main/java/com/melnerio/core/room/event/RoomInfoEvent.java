package com.melnerio.core.room.event;

import com.melnerio.core.room.bean.RoomInfo;

/**
 * A room's info came from the server; type tells which request asked for it (0 a plain request).
 */
public class RoomInfoEvent {
    private final int type;
    private final RoomInfo roomInfo;

    public RoomInfoEvent(int type, RoomInfo roomInfo) {
        this.type = type;
        this.roomInfo = roomInfo;
    }

    public int getType() {
        return type;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }
}
