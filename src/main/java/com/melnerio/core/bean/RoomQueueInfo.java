package com.melnerio.core.bean;

import com.melnerio.core.room.giftvalue.bean.GiftValueData;
import com.melnerio.core.room.queue.bean.MicMemberInfo;

/**
 * One seat of the room: its state, who sits on it (null when free) and its charm value.
 */
public class RoomQueueInfo {
    public RoomMicInfo mRoomMicInfo;
    public MicMemberInfo mChatRoomMember;
    public GiftValueData giftValueData = new GiftValueData();

    public RoomQueueInfo(RoomMicInfo roomMicInfo, MicMemberInfo chatRoomMember) {
        this.mRoomMicInfo = roomMicInfo;
        this.mChatRoomMember = chatRoomMember;
    }
}
