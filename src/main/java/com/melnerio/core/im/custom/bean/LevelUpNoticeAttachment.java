package com.melnerio.core.im.custom.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 升级全服通知 (24, 243): message (the nick shown) on the effect picUrl; roomUid is where it happened.
 */
@Getter
@Setter
public class LevelUpNoticeAttachment extends FieldAttachment {
    private String message;
    private String picUrl;
    private long roomUid;

    public LevelUpNoticeAttachment() {
        this(24, 243);
    }

    public LevelUpNoticeAttachment(int first, int second) {
        super(first, second);
    }
}
