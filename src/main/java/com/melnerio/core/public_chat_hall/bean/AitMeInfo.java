package com.melnerio.core.public_chat_hall.bean;

import lombok.Data;

/** Tells a friend that atUid (atName) named them in hall roomId; routerType opens the hall. */
@Data
public class AitMeInfo {
    private String atUid;
    private String atName;
    private String roomId;
    private String messageId;
    private String content;
    private int routerType;
}
