package com.melnerio.core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 邀请人及其所在房间 (invite code check at first start)
 */
@Data
public class InviteUserInfo implements Serializable {
    private long inviteUid;
    private String inviteNick;
    private boolean inRoom;
    private long roomUid;
    /** 0 直接进房 */
    private int fromType;
}
