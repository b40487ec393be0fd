/*
 * Hall message attachment (first 28, second 282) holding the AitFriendsInfo that lists the named
 * friends.
 */
package com.melnerio.core.public_chat_hall.attachment;

import com.melnerio.core.im.custom.bean.FieldAttachment;
import com.melnerio.core.public_chat_hall.bean.AitFriendsInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 大厅@好友 (28, 282): a hall message that names friends.
 */
@Getter
@Setter
public class AitFriendsAttachment extends FieldAttachment {
    private AitFriendsInfo aitFriendsInfo;

    /**
     * Defaults to the type pair 28/282; the two-argument constructor lets another pair be used.
     */
    public AitFriendsAttachment() {
        this(28, 282);
    }

    public AitFriendsAttachment(int first, int second) {
        super(first, second);
    }
}
