/*
 * Error code and message; Lombok's chained setters return this, so calls can be chained.
 */
package com.melnerio.core.base;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 基础页面错误事件
 */
@Data
@Accessors(chain = true)
public class BaseErrorEvent {
    private int code;
    private String error;
}
