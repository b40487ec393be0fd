package com.melnerio.core.im.custom.bean;

import com.melnerio.core.redpackage.RedPackageNotifyInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 红包 (60, 604): a red package was sent in a room (a private notice; a tap enters the room).
 */
@Getter
@Setter
public class RedPackageAttachment extends FieldAttachment {
    private RedPackageNotifyInfo redPackageNotifyInfo;

    public RedPackageAttachment() {
        this(60, 604);
    }

    public RedPackageAttachment(int first, int second) {
        super(first, second);
    }
}
