package com.melnerio.core.im.custom.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 清屏 (20, 206): the owner (roleType 1) or an admin uid (nick) cleared the screen.
 */
@Getter
@Setter
public class CleanScreenAttachment extends FieldAttachment {
    private long uid;
    private String nick;
    private int roleType;

    public CleanScreenAttachment() {
        this(20, 206);
    }

    public CleanScreenAttachment(int first, int second) {
        super(first, second);
    }
}
