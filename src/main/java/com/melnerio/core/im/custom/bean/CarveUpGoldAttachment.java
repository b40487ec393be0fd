/*
 * Holds nick and goldNum with Lombok accessors; the no-arg constructor fixes the pair 41/412, and
 * the other constructor takes any pair.
 */
package com.melnerio.core.im.custom.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 签到瓜分 (41, 412): nick won goldNum diamonds by signing in.
 */
@Getter
@Setter
public class CarveUpGoldAttachment extends FieldAttachment {
    private String nick;
    private long goldNum;

    public CarveUpGoldAttachment() {
        this(41, 412);
    }

    public CarveUpGoldAttachment(int first, int second) {
        super(first, second);
    }
}
