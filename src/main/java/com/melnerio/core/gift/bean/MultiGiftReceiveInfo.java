/*
 * Holds the same twelve fields as GiftMultiReceiverInfo in a different order, with the targets
 * given both as uids and as receiver records.
 */
package com.melnerio.core.gift.bean;

import com.melnerio.core.room.giftvalue.bean.IndexGiftValue;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 全麦礼物
 */
@Data
public class MultiGiftReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int giftId;
    private int giftNum;
    private GiftInfo gift;
    private long currentTime;
    private List<Long> targetUids;
    private List<GiftReceiver> targetUsers;
    private List<GiftInfo> displayGift;
    private List<LuckyBagGifts> luckyBagGifts;
    private List<IndexGiftValue> giftValueVos;
}
