/*
 * Holds a user's short profile, with Lombok accessors, equals and hashCode over all five fields.
 */
package com.melnerio.core.user.bean;

import com.melnerio.core.level.UserLevelVo;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户简要信息
 */
@Data
public class SimpleUserInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private UserLevelVo userLevelVo;
}
