package com.melnerio.core.manager.trtc;

/**
 * TRTC rooms are numbered: the channel name when it is a number (the chat room id), else the room
 * owner's uid.
 */
public final class RoomIdHelper {
    private RoomIdHelper() {
    }

    public static int getRoomId(String channel, int roomUid) {
        try {
            return Integer.parseInt(channel);
        } catch (NumberFormatException e) {
            return roomUid;
        }
    }
}
