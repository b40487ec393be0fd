/*
 * Splits the gift panel's catalogue into eight lists, one per category; no field has an
 * initializer, so a list never set stays null.
 */
package com.melnerio.core.gift.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 礼物面板的各类礼物
 */
@Data
public class GiftListInfo implements Serializable {
    private List<GiftInfo> normalGift;
    private List<GiftInfo> vipGift;
    private List<GiftInfo> luckyBagGift;
    private List<GiftInfo> luckyPoolGift;
    private List<GiftInfo> drawGift;
    private List<GiftInfo> singlePopularGift;
    private List<GiftInfo> penaltyGift;
    private List<GiftInfo> twelveStarGiftList;
}
