package com.melnerio.core.bean;

import lombok.Data;

/**
 * A broadcast or custom message body: its kind (first, second) and its data.
 */
@Data
public class BaseProtocol<T> {
    private int first;
    private int second;
    private T data;
}
