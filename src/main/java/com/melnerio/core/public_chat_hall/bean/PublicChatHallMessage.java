package com.melnerio.core.public_chat_hall.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A message of the public chat hall as the server keeps it: msgType "TEXT" (attach is the text) or
 * "CUSTOM" (attach is the custom attachment's JSON); fromExt is the sender's extension JSON.
 */
@Data
public class PublicChatHallMessage implements Serializable {
    private long roomId;
    private long fromAccount;
    private String fromExt;
    private String msgType;
    private String attach;
    private long msgTimestamp;
}
