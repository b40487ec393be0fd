package com.melnerio.core.im.custom.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 开播提醒 (6, 61): a followed user opened their room; a tap on the push enters room uid.
 */
@Getter
@Setter
public class OpenRoomNotiAttachment extends FieldAttachment {
    private long uid;

    public OpenRoomNotiAttachment() {
        this(6, 61);
    }

    public OpenRoomNotiAttachment(int first, int second) {
        super(first, second);
    }
}
