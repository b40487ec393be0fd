/*
 * Generic event with one payload, set in the constructor; Lombok adds the accessors.
 */
package com.melnerio.core.base;

import lombok.Data;

/**
 * 基础的EventBus事件
 */
@Data
public class BaseBusEvent<T> {

    private T data;

    public BaseBusEvent(T data) {
        this.data = data;
    }
}
