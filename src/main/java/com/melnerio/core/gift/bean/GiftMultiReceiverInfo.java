/*
 * Carries a send-gift result: the sender, the gift and count, the time, and the targets both as
 * uids and as receiver records, plus any displayed gifts, lucky bag draws and per-target gift
 * values.
 */
package com.melnerio.core.gift.bean;

import com.melnerio.core.room.giftvalue.bean.IndexGiftValue;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 送礼接口的返回: 一次送给一个或多个目标
 */
@Data
public class GiftMultiReceiverInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int giftId;
    private int giftNum;
    private GiftInfo gift;
    private long currentTime;
    private List<GiftReceiver> targetUsers;
    private List<Long> targetUids;
    private List<GiftInfo> displayGift;
    private List<LuckyBagGifts> luckyBagGifts;
    private List<IndexGiftValue> giftValueVos;
}
