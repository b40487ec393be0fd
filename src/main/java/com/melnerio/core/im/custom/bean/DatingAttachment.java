package com.melnerio.core.im.custom.bean;

import com.melnerio.core.room.bean.DatingNotifyInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 相亲 (72): 721 your pick this round, 722 the host publishes the result, 723 someone's pick, 724 a match.
 */
@Getter
@Setter
public class DatingAttachment extends FieldAttachment {
    private DatingNotifyInfo datingNotifyInfo;

    public DatingAttachment() {
        this(72, 723);
    }

    public DatingAttachment(int first, int second) {
        super(first, second);
    }
}
