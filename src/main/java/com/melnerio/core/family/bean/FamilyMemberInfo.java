package com.melnerio.core.family.bean;

import com.melnerio.core.level.UserLevelVo;

import java.io.Serializable;

import lombok.Data;

/**
 * A member of a family; position 10 is the leader. select is only the pick state of member lists.
 */
@Data
public class FamilyMemberInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String name;
    private String icon;
    private int gender;
    private int position;
    private UserLevelVo userLevelVo;
    private boolean select;
}
