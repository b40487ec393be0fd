package com.melnerio.core.team.bean;

import java.util.List;

import lombok.Data;

/**
 * A page of group members and how many the group has.
 */
@Data
public class RespTeamMemberInfo {
    private int count;
    private List<TeamMemberInfo> memberList;
}
