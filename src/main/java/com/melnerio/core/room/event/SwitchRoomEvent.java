package com.melnerio.core.room.event;

import com.melnerio.core.room.bean.RoomInfo;

/**
 * The user moves to another room.
 */
public class SwitchRoomEvent {
    public final RoomInfo roomInfo;

    public SwitchRoomEvent(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
