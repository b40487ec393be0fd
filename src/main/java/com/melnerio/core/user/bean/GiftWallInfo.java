package com.melnerio.core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 礼物墙: one gift the user received and how many.
 */
@Data
public class GiftWallInfo implements Serializable {
    private String giftName;
    private String picUrl;
    private long giftPrice;
    private int reciveCount;
}
