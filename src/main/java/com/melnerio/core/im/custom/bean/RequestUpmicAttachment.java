package com.melnerio.core.im.custom.bean;

import com.melnerio.core.user.bean.UserInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 嘉宾申请上麦 (86, 861): a guest asks the host of a single room to take seat micPosition.
 */
@Getter
@Setter
public class RequestUpmicAttachment extends FieldAttachment {
    private int micPosition;
    private UserInfo userInfo;

    public RequestUpmicAttachment() {
        this(86, 861);
    }

    public RequestUpmicAttachment(int first, int second) {
        super(first, second);
    }

    public RequestUpmicAttachment(int micPosition) {
        this();
        this.micPosition = micPosition;
    }
}
