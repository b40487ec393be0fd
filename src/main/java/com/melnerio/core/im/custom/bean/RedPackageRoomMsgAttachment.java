/*
 * Fixes the type pair (60, 605) in its no-argument constructor and carries the opened red envelope
 * as its only payload.
 */
package com.melnerio.core.im.custom.bean;

import com.melnerio.core.redpackage.RedEnvelopeRoomMsg;
import lombok.Getter;
import lombok.Setter;

/**
 * 红包 (60, 605): someone opened a red package in the room.
 */
@Getter
@Setter
public class RedPackageRoomMsgAttachment extends FieldAttachment {
    private RedEnvelopeRoomMsg redEnvelopeRoomMsg;

    public RedPackageRoomMsgAttachment() {
        this(60, 605);
    }

    /**
     * Lets a caller reuse the same payload under another type pair.
     */
    public RedPackageRoomMsgAttachment(int first, int second) {
        super(first, second);
    }
}
