package com.melnerio.core.talsalin.event;

import lombok.Data;

/**
 * The theme of world worldId's group chat changed to topic.
 */
@Data
public class MWChatTopicEvent {
    private long worldId;
    private String topic;
}
