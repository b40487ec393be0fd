package com.melnerio.core.talsalin.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * A row of the voice party list: itemType 1 a party (data), 2 the empty placeholder.
 */
@Data
public class AudioPartyItem<T> implements MultiItemEntity {
    private final int itemType;
    private T data;
}
