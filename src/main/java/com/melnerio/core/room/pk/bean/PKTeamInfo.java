package com.melnerio.core.room.pk.bean;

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
    private PKTeamMember protector;
    private PKTeamMember mvp;
    private List<PKTeamMember> teamMembers;
}
