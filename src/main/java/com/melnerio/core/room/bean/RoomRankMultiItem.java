package com.melnerio.core.room.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * One row of the room rank list: its type and what it shows (the top three, or one user).
 */
@Data
public class RoomRankMultiItem implements MultiItemEntity {
    private int itemType;
    private Object data;
}
