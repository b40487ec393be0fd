package com.melnerio.core.module_hall.hall.bean;

import com.melnerio.core.user.bean.SimpleUserInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A member of a hall group chat (uid, nick and avatar as a SimpleUserInfo); roleType 1 owner,
 * 2 manager, 3 member.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HTeamMember extends SimpleUserInfo {
    private long chatId;
    private long erbanNo;
    private int roleType;
    private boolean bannedStatus;

    public boolean isAdmin() {
        return roleType == 2;
    }
}
