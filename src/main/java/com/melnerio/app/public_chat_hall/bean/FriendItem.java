package com.melnerio.app.public_chat_hall.bean;

import com.melnerio.core.user.bean.UserInfo;

import lombok.Data;

/**
 * A friend in a picker list, with whether it is checked.
 */
@Data
public class FriendItem {
    private UserInfo userInfo;
    private boolean checked;
}
