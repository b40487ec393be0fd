package com.melnerio.core.team.bean;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Posted on the RxBus to the open group chat: operations 1 and 2 make it reload the group, 3 says
 * the lucky money of message msgUuid was claimed.
 */
@Accessors(chain = true)
@Data
public class TeamEvent {
    private int operation;
    private String msgUuid;
}
