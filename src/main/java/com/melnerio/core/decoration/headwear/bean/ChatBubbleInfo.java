/*
 * A chat bubble the user holds, with its image, label type, days to expiry and flags.
 */
package com.melnerio.core.decoration.headwear.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 聊天气泡
 */
@Data
public class ChatBubbleInfo implements Serializable {
    private String bubbleId;
    private String bubbleUrl;
    private int labelType;
    private int expireDays;
    private boolean hasExpired;
    private boolean hasUsed;
}
