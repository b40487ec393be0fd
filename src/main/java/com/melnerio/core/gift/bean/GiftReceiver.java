/*
 * Identifies one receiver of a gift by uid, nick, avatar and gender.
 */
package com.melnerio.core.gift.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 礼物接收者
 */
@Data
public class GiftReceiver implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
}
