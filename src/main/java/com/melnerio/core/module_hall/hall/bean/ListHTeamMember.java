package com.melnerio.core.module_hall.hall.bean;

import java.util.List;

import lombok.Data;

/**
 * A page of a hall group chat's members, with its member, muted and manager counts.
 */
@Data
public class ListHTeamMember {
    private int count;
    private int muteCount;
    private int managerCount;
    private List<HTeamMember> members;
}
