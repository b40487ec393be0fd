/*
 * One entry of LuckyBagGifts.giftList: a gift id, its count and the gift itself.
 */
package com.melnerio.core.gift.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 福袋开出的一种礼物及数量
 */
@Data
public class GiftList implements Serializable {
    private int giftId;
    private int giftNum;
    private GiftInfo giftInfo;
}
