/*
 * Holds the VIP level, name and icon that GiftInfo.giftVipInfo carries.
 */
package com.melnerio.core.gift.bean;

import java.io.Serializable;
import lombok.Data;

@Data
public class SimpleVipInfo implements Serializable {
    private int vipLevel;
    private String vipName;
    private String vipIcon;
}
