package com.melnerio.core.talsalin.bean;

import lombok.Data;

/**
 * A world's group chat: chatId is the server's id, tid the IM team; uid its owner, topic the
 * current theme and count how many are in its voice party now.
 */
@Data
public class MWChatInfo {
    private long chatId;
    private long worldId;
    private String tid;
    private long uid;
    private String topic;
    private int count;
}
