package com.melnerio.core.pay.event;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * A custom notification about charging; first=5 carries the new balance (data: uid, diamonds).
 */
@Data
public class ChargeCustomNotificationEvent {
    private final JSONObject attachment;
}
