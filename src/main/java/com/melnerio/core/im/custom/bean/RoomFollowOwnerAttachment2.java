package com.melnerio.core.im.custom.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 关注房主 (46, 467): the follow-the-owner picture row; a tap follows ownerUid's room.
 */
@Getter
@Setter
public class RoomFollowOwnerAttachment2 extends FieldAttachment {
    private long ownerUid;

    public RoomFollowOwnerAttachment2() {
        this(46, 467);
    }

    public RoomFollowOwnerAttachment2(int first, int second) {
        super(first, second);
    }
}
