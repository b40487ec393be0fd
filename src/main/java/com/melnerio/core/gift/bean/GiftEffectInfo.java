/*
 * Describes one gift effect to play: the sender, the gift and its count, and the receivers it
 * targets.
 */
package com.melnerio.core.gift.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 礼物特效的播放信息
 */
@Data
public class GiftEffectInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int giftId;
    private int giftNum;
    private GiftInfo gift;
    private int giftReceiveType;
    private List<GiftReceiver> targetUsers;
}
