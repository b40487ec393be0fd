/*
 * Event wrapping one String payload, passed to the BaseBusEvent constructor.
 */
package com.melnerio.core.patriarch.event;

import com.melnerio.core.base.BaseBusEvent;

public class ImPushMsgPmLimitTimeEvent extends BaseBusEvent<String> {
    public ImPushMsgPmLimitTimeEvent(String data) {
        super(data);
    }
}
