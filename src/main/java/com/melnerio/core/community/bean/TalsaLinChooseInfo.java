package com.melnerio.core.community.bean;

import lombok.Data;

/**
 * A world a dynamic may be posted in; inWorld says the user has joined it.
 */
@Data
public class TalsaLinChooseInfo {
    private long worldId;
    private String worldName;
    private String description;
    private String icon;
    private boolean inWorld;
}
