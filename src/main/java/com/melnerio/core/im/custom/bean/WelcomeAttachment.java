package com.melnerio.core.im.custom.bean;

import com.melnerio.core.room.bean.WelcomeInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 欢迎 (56, 561): a welcome line for a member who came in.
 */
@Getter
@Setter
public class WelcomeAttachment extends FieldAttachment {
    private WelcomeInfo welcomeInfo;

    public WelcomeAttachment() {
        this(56, 561);
    }

    public WelcomeAttachment(int first, int second) {
        super(first, second);
    }
}
