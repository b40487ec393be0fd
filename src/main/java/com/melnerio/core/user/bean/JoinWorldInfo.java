/*
 * Holds one joined topic world: its numeric id, name and icon.
 */
package com.melnerio.core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户加入的话题世界
 */
@Data
public class JoinWorldInfo implements Serializable {
    private long worldId;
    private String name;
    private String icon;
}
