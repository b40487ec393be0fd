package com.melnerio.core.module_hall.hall.bean;

import lombok.Data;

/**
 * A member of a hall group chat; roleType 1 owner, 2 manager, 3 member.
 */
@Data
public class HTeamMember {
    private long uid;
    private long chatId;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int roleType;
    private boolean bannedStatus;

    public boolean isAdmin() {
        return roleType == 2;
    }
}
