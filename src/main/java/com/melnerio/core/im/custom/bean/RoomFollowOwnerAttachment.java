package com.melnerio.core.im.custom.bean;

import com.melnerio.core.user.bean.UserInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 关注房主 (46, 466): asks the listener to follow the owner; follow turns true once done.
 */
@Getter
@Setter
public class RoomFollowOwnerAttachment extends FieldAttachment {
    private UserInfo userInfo;
    private boolean follow;

    public RoomFollowOwnerAttachment() {
        this(46, 466);
    }

    public RoomFollowOwnerAttachment(int first, int second) {
        super(first, second);
    }
}
