package com.melnerio.core.talsalin.bean;

import com.melnerio.core.level.UserLevelVo;

import lombok.Data;

/**
 * A member of a world or its group chat; currentRoomUid is the room they are in, if any.
 */
@Data
public class TalsaLinMemberListMemberInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private boolean ownerFlag;
    private boolean onlineFlag;
    private Long currentRoomUid;
    private UserLevelVo userLevelVo;
}
