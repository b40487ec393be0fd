/*
 * Event that carries either a payload or an error string. The constructor used sets failed, so
 * listeners should check it before reading data.
 */
package com.melnerio.core.base;

import lombok.Data;

/**
 * 基础的event事件(错误 + 数据自带)
 */
@Data
public class BaseDataEvent<T> {

    private boolean failed;
    private String error;
    private T data;

    public BaseDataEvent(T data) {
        this.data = data;
        this.failed = false;
    }

    public BaseDataEvent(String error) {
        this.error = error;
        this.failed = true;
    }
}
