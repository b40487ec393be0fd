/*
 * Records what one lucky gift produced: who sent it to whom, the gift and count, its animation
 * URL, whether to show the animation, and the gifts drawn in giftList.
 */
package com.melnerio.core.gift.bean;

import com.melnerio.core.room.giftvalue.bean.IndexGiftValue;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 幸运礼物(福袋)开出的礼物
 */
@Data
public class LuckyBagGifts implements Serializable {
    private long uid;
    private String nick;
    private long targetUid;
    private String targetNick;
    private List<Long> targetUids;
    private GiftReceiver user;
    private int giftId;
    private String giftName;
    private int giftNum;
    private String luckyGiftSvgaUrl;
    private boolean showAnimation;
    private long currentTime;
    private List<GiftList> giftList;
    private List<GiftInfo> displayGift;
    private List<IndexGiftValue> giftValueVos;
}
