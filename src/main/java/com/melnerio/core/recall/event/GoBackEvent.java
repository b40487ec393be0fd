/*
 * Event for the invite-code return call, built either from a GoBackInfo or from a message string.
 */
package com.melnerio.core.recall.event;

import com.melnerio.core.base.BaseDataEvent;
import com.melnerio.core.recall.bean.GoBackInfo;

/**
 * <p> 用户是否成果回归成功事件
 */
public class GoBackEvent extends BaseDataEvent<GoBackInfo> {

    public GoBackEvent(GoBackInfo data) {
        super(data);
    }

    public GoBackEvent(String message) {
        super(message);
    }

}
