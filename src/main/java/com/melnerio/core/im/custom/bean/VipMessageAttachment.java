package com.melnerio.core.im.custom.bean;

import com.melnerio.core.vip.VipMessageInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 贵族广播 (85): 851 a user opens VIP, 852 a VIP's line to the room (房间小喇叭), 853/856 upgrades.
 */
@Getter
@Setter
public class VipMessageAttachment extends FieldAttachment {
    public static final int BROADCAST = 852;
    private VipMessageInfo vipMessageInfo;

    public VipMessageAttachment() {
        this(85, 851);
    }

    public VipMessageAttachment(int first, int second) {
        super(first, second);
    }
}
