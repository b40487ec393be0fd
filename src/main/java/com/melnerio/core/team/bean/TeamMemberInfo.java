package com.melnerio.core.team.bean;

import com.melnerio.core.level.UserLevelVo;

import lombok.Data;

/**
 * A member of a family group; role 1 leader, 2 manager, 3 member; disable means muted. account and
 * teamNick come from the IM team member.
 */
@Data
public class TeamMemberInfo {
    private String id;
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int role;
    private boolean disable;
    private String account;
    private String teamNick;
    private UserLevelVo userLevelVo;
}
