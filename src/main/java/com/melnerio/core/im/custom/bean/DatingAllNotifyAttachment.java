package com.melnerio.core.im.custom.bean;

import com.melnerio.core.room.bean.DatingAllNotifyInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 相亲全服通知 (73, 731): a match with a gift in another room, shown to every room.
 */
@Getter
@Setter
public class DatingAllNotifyAttachment extends FieldAttachment {
    private DatingAllNotifyInfo datingAllNotifyInfo;

    public DatingAllNotifyAttachment() {
        this(73, 731);
    }

    public DatingAllNotifyAttachment(int first, int second) {
        super(first, second);
    }
}
