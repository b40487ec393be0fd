package com.melnerio.core.module_hall.hall.bean;

import com.melnerio.core.level.UserLevelVo;

import java.io.Serializable;

import lombok.Data;

/**
 * A member of a hall (guild room) or clan. roleType: 1 owner, 2 manager, 3 member, 6 elder.
 * select is only the pick state of member lists.
 */
@Data
public class MemberInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private int roleType;
    private String hallName;
    private UserLevelVo userLevelVo;
    private boolean select;
}
