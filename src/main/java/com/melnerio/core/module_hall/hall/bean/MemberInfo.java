package com.melnerio.core.module_hall.hall.bean;

import com.melnerio.core.user.bean.SimpleUserInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A member of a hall (guild room) or clan (uid, nick, avatar, gender and levels as a
 * SimpleUserInfo). roleType: 1 owner, 2 manager, 3 member, 6 elder. select is only the pick state
 * of member lists.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MemberInfo extends SimpleUserInfo {
    private long erbanNo;
    private int roleType;
    private String hallName;
    private boolean select;
}
