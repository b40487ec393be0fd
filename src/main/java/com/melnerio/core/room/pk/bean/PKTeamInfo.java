package com.melnerio.core.room.pk.bean;

import com.melnerio.core.user.bean.UserInfo;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * PK的一个队伍: the team (1 red, 2 blue), its score and members
 */
@Data
public class PKTeamInfo implements Serializable {
    private int team;
    private long score;
    private long protecScore;
    /** The team's top giver (守护). */
    private UserInfo protector;
    /** The uid of the team's MVP. */
    private String mvp;
    private List<PKTeamMember> teamMembers;
}
