/*
 * Holds one follower's display data; nobleUsers and userLevelVo are public fields, yet Lombok
 * still generates getters and setters for them.
 */
package com.melnerio.core.user.bean;

import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.noble.NobleInfo;

import java.io.Serializable;

import lombok.Data;

/**
 * 我的粉丝
 */
@Data
public class FansInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private String userDesc;
    public NobleInfo nobleUsers;
    public UserLevelVo userLevelVo;
}
