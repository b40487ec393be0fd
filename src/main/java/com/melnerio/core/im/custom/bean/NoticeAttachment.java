package com.melnerio.core.im.custom.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 图文通知 (5, 51): a private card with title, text and picture; a tap follows routerType/routerValue
 * (RouterType) or else opens webUrl.
 */
@Getter
@Setter
public class NoticeAttachment extends FieldAttachment {
    private String title;
    private String desc;
    private String picUrl;
    private String webUrl;
    private String routerType;
    private String routerValue;

    public NoticeAttachment() {
        this(5, 51);
    }

    public NoticeAttachment(int first, int second) {
        super(first, second);
    }
}
