package com.melnerio.core.team.bean;

import lombok.Data;

/**
 * A family group: id is the server's group id, tid the IM team behind it. role is the viewer's
 * role (1 leader, 2 manager, 3 member); promt whether its messages notify, verify whether joining
 * needs approval.
 */
@Data
public class TeamInfo {
    private String id;
    private String tid;
    private String familyId;
    private String uid;
    private String name;
    private String icon;
    private int role;
    private int memberCount;
    private int managerCount;
    private int disabledCount;
    private boolean verify;
    private boolean promt;
}
