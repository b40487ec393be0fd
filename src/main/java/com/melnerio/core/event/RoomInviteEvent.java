package com.melnerio.core.event;

import com.melnerio.core.home.bean.OrderRecordBean;

/**
 * Someone invited the user to play a game with them (IM 103).
 */
public class RoomInviteEvent {
    private final OrderRecordBean orderRecordBean;

    public RoomInviteEvent(OrderRecordBean orderRecordBean) {
        this.orderRecordBean = orderRecordBean;
    }

    public OrderRecordBean getOrderRecordBean() {
        return orderRecordBean;
    }
}
