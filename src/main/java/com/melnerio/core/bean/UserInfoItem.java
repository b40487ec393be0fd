package com.melnerio.core.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a profile tab list: its item type (which layout shows it) and the data it shows.
 */
public class UserInfoItem<T> implements MultiItemEntity {

    private final int itemType;
    private T data;

    public UserInfoItem(int itemType) {
        this.itemType = itemType;
    }

    public UserInfoItem(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public T getData() {
        return data;
    }
}
