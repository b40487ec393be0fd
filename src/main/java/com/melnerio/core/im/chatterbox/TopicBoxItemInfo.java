/*
 * One topic item, an id with its text, sent inside the attachment.
 */
package com.melnerio.core.im.chatterbox;

import lombok.Data;

@Data
public class TopicBoxItemInfo {
    private int id;
    private String content;
}
