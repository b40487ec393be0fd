package com.melnerio.core.community.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * A row of a user's dynamics: type 1 a dynamic (data), 2 the empty placeholder, 3 the publish
 * entry.
 */
@Data
public class UserDynamicItem implements MultiItemEntity {
    private final byte type;
    private final Object data;

    public UserDynamicItem(byte type) {
        this(type, null);
    }

    public UserDynamicItem(byte type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
