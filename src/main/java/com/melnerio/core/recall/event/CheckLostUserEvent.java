/*
 * Event for the lost-user check. One constructor carries the result bean, the other an error
 * message.
 */
package com.melnerio.core.recall.event;

import com.melnerio.core.base.BaseDataEvent;
import com.melnerio.core.recall.bean.CheckLostUserInfo;

/**
 * <p> 判断流失用户事件
 */
public class CheckLostUserEvent extends BaseDataEvent<CheckLostUserInfo> {

    public CheckLostUserEvent(CheckLostUserInfo data) {
        super(data);
    }

    public CheckLostUserEvent(String message) {
        super(message);
    }

}
