/*
 * Tells the room who joined which mini world. FieldAttachment writes uid, nick and worldName under
 * their own names, skipping null strings, and the no-argument constructor fixes 46/465.
 */
package com.melnerio.core.im.custom.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 加入小世界 (46, 465): user uid (nick) joined the mini world worldName.
 */
@Getter
@Setter
public class JoinTalsaLinNoticeAttachment extends FieldAttachment {
    private long uid;
    private String nick;
    private String worldName;

    public JoinTalsaLinNoticeAttachment() {
        this(46, 465);
    }

    public JoinTalsaLinNoticeAttachment(int first, int second) {
        super(first, second);
    }
}
