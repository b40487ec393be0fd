package com.melnerio.core.pay.event;

import lombok.Data;

/**
 * 赠送金币成功, with the gold the server reports.
 */
@Data
public class SendGoldSuccessEvent {
    private final Integer data;
}
