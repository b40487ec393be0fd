package com.melnerio.core.user.bean;

import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.noble.NobleInfo;

import java.io.Serializable;

import lombok.Data;

/**
 * 我关注的人
 */
@Data
public class AttentionInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private String userDesc;
    public NobleInfo nobleUsers;
    public UserLevelVo userLevelVo;
    /** 所在房间 */
    private UserInRoom userInRoom;

    /**
     * The room the user is in, named by its owner's uid.
     */
    @Data
    public static class UserInRoom implements Serializable {
        private long uid;
    }
}
