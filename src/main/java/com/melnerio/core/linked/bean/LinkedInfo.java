/*
 * Holds the deep link's parameters, all as strings except newUser; Lombok's @Data supplies
 * accessors, equals and hashCode.
 */
package com.melnerio.core.linked.bean;

import lombok.Data;

/**
 * 深度链接带来的参数; type: 2 房间, 3 网页, 4 家族, 5 世界, 6 动态.
 */
@Data
public class LinkedInfo {
    private boolean newUser;
    private String channel;
    private String type;
    private String uid;
    private String roomUid;
    private String familyId;
    private String url;
    private String worldId;
    private String dynamicId;
    private String inviteCode;
}
