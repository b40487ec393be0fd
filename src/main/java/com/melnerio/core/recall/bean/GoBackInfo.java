/*
 * Lombok generates the getter and setter for its single serializable field, the message text.
 */
package com.melnerio.core.recall.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 回归礼领取结果
 */
@Data
public class GoBackInfo implements Serializable {
    private String message;
}
