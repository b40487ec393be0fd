package com.melnerio.core.gift.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 幸运礼物全服通知
 */
@Data
public class LuckyBagNoticeInfo implements Serializable {
    private String nick;
    private String giftName;
    private String luckyBagName;
    private String roomTitle;
    /** value of the gift drawn, in gold */
    private long goldPrice;
    private long roomUid;
}
