/*
 * Carries either fetched red packet info or an error message, chosen by which constructor builds
 * the event.
 */
package com.melnerio.core.redPacket.event;

import com.melnerio.core.base.BaseDataEvent;
import com.melnerio.core.redPacket.bean.RedPacketInfo;

public class GetRedInfoEvent  extends BaseDataEvent<RedPacketInfo> {
    public GetRedInfoEvent(RedPacketInfo data) {
        super(data);
    }

    public GetRedInfoEvent(String errorMsg) {
        super(errorMsg);
    }
}
