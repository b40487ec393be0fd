package com.melnerio.core.im.custom.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 私聊提示 (37, 371): a hint line in a private chat.
 */
@Getter
@Setter
public class ChatHintAttachment extends FieldAttachment {
    private String content;

    public ChatHintAttachment() {
        this(37, 371);
    }

    public ChatHintAttachment(int first, int second) {
        super(first, second);
    }
}
