package com.melnerio.core.radish.task.bean;

import lombok.Data;

/**
 * A daily or achievement task. status 0 to do, 1 done and its prize may be claimed, 2 claimed.
 * skipType says how "to do" opens: 1 the router (routerType, routerValue), 2 a guide picture.
 */
@Data
public class TaskInfo {
    private long configId;
    private String name;
    private String description;
    private int status;
    private int prizeType;
    private String prizeIcon;
    private int prizeNum;
    private int skipType;
    private int routerType;
    private String routerValue;
    private String stepPic;
    private boolean support;
}
