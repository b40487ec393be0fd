/*
 * Holds one gift's catalogue entry: image and animation URLs, gold price, type, flags and VIP
 * info. Lombok generates accessors, and giftName and giftUrl are also public fields.
 */
package com.melnerio.core.gift.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 礼物信息
 */
@Data
public class GiftInfo implements Serializable {
    private int giftId;
    public String giftName;
    public String giftUrl;
    private String gifUrl;
    private String vggUrl;
    private String luckyGiftSvgaUrl;
    private int goldPrice;
    private int giftType;
    private int consumeType;
    private int count;
    private int level;
    private boolean sendMsg;
    private boolean hasEffect;
    private boolean nobleGift;
    private boolean hasLatest;
    private boolean hasTimeLimit;
    private boolean roomExclude;
    private SimpleVipInfo giftVipInfo;
}
