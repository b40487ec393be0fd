package com.melnerio.core.im.custom.bean;

import com.melnerio.core.talsalin.bean.TalsaLinInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 加入小世界 (46, 464): the room's mini world invites the listener to join.
 */
@Getter
@Setter
public class JoinTalsaLinAttachment extends FieldAttachment {
    private TalsaLinInfo talsaLinInfo;

    public JoinTalsaLinAttachment() {
        this(46, 464);
    }

    public JoinTalsaLinAttachment(int first, int second) {
        super(first, second);
    }
}
