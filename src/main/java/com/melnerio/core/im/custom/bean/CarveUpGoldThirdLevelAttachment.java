package com.melnerio.core.im.custom.bean;

/**
 * 签到瓜分 (41, 413): the private version of the notice.
 */
public class CarveUpGoldThirdLevelAttachment extends CarveUpGoldAttachment {
    public CarveUpGoldThirdLevelAttachment() {
        this(41, 413);
    }

    public CarveUpGoldThirdLevelAttachment(int first, int second) {
        super(first, second);
    }
}
