package com.melnerio.core.talsalin.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * One row of the world square: type 2 a category header (data TalsaLinCategoryInfo), 3 a world
 * (data TalsaLinInfo), 4 the joined-worlds entry, 5 a divider, 7 the last divider. The dividers
 * are the row's spacing in pixels.
 */
@Data
public class TalsaLinMainItemInfo implements MultiItemEntity {
    private int type;
    private Object data;
    private int leftDivider;
    private int topDivider;
    private int rightDivider;
    private int bottomDivider;

    @Override
    public int getItemType() {
        return type;
    }
}
