package com.melnerio.core.gift.event;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 背包礼物送出: the backpack count of the gift goes down by sendNumber.
 */
@Data
@AllArgsConstructor
public class UpdateKnapEvent {
    private int giftId;
    private int sendNumber;
}
