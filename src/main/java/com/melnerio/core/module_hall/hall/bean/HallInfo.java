package com.melnerio.core.module_hall.hall.bean;

import lombok.Data;

/**
 * A hall: the room of its owner. roleType is the viewer's role in it (1 owner, 2 manager, 3 member).
 */
@Data
public class HallInfo {
    private long hallId;
    private String hallName;
    private long ownerUid;
    private long ownerErbanNo;
    private String ownerAvatar;
    private int roleType;
}
