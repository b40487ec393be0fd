package com.melnerio.core.talsalin.bean;

import lombok.Data;

/**
 * A suggested theme for a group chat.
 */
@Data
public class TopicInfo {
    private String topic;
}
