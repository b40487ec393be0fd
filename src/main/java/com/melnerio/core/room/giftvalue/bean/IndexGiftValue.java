package com.melnerio.core.room.giftvalue.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * One seat's gift value (礼物值/魅力值): the seat, who sits there, the value, and its charm level
 * (0 none, 1 and 2 the two badges).
 */
@Data
public class IndexGiftValue implements Serializable {
    private int micIndex;
    private long uid;
    private long giftValue;
    private int level;
}
