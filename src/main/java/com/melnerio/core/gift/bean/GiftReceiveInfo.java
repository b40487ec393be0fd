/*
 * Carries one gift as a single target sees it: sender and target each with uid, nick and avatar,
 * the gift and count, and the displayed gifts, lucky bag draws and gift values.
 */
package com.melnerio.core.gift.bean;

import com.melnerio.core.room.giftvalue.bean.IndexGiftValue;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 单个目标收到的礼物
 */
@Data
public class GiftReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private String targetNick;
    private String targetAvatar;
    private int giftId;
    private int giftNum;
    private GiftInfo gift;
    private long currentTime;
    private List<GiftInfo> displayGift;
    private List<LuckyBagGifts> luckyBagGifts;
    private List<IndexGiftValue> giftValueVos;
}
