package com.melnerio.core.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 私聊限制 (/privateChat/limit): whether the user may start chatting with the receiver. Model 2
 * asks them to follow each other; another model asks the levels given (wealth, charm).
 */
@Data
public class PrivateChatLimitInfo implements Serializable {
    private int model;
    private boolean chat;
    private int wealthLevel;
    private int charmLevel;
}
