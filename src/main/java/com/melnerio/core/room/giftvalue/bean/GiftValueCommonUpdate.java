/*
 * Collects the seat gift values and the server time from seven gift and magic message types into
 * one holder with no setters, so GiftValueMrg.updateMicQueueCharm can handle them all alike.
 */
package com.melnerio.core.room.giftvalue.bean;

import com.melnerio.core.gift.bean.GiftMultiReceiverInfo;
import com.melnerio.core.gift.bean.GiftReceiveInfo;
import com.melnerio.core.gift.bean.LuckyBagGifts;
import com.melnerio.core.gift.bean.MultiGiftReceiveInfo;
import com.melnerio.core.magic.bean.MagicMultiReceiverInfo;
import com.melnerio.core.magic.bean.MagicReceivedInfo;
import com.melnerio.core.magic.bean.MultiMagicReceivedInfo;

import java.util.List;

/**
 * The seats' new gift values that a gift or magic message carries, and when the server counted
 * them.
 */
public class GiftValueCommonUpdate {
    /**
     * Stored as passed, not copied; it may be null, and updateMicQueueCharm ignores an update
     * whose list is null.
     */
    private final List<IndexGiftValue> giftValueVos;
    /**
     * The server time of the count; GiftValueMrg drops updates older than the last one it applied.
     */
    private final long currentTime;

    public GiftValueCommonUpdate(List<IndexGiftValue> giftValueVos, long currentTime) {
        this.giftValueVos = giftValueVos;
        this.currentTime = currentTime;
    }

    public List<IndexGiftValue> getGiftValueVos() {
        return giftValueVos;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Each factory returns null for a null message and otherwise takes its giftValueVos and
     * currentTime; the overloads differ only in message type.
     */
    public static GiftValueCommonUpdate transformGift(GiftReceiveInfo info) {
        return info == null ? null : new GiftValueCommonUpdate(info.getGiftValueVos(), info.getCurrentTime());
    }

    public static GiftValueCommonUpdate transformGift(LuckyBagGifts info) {
        return info == null ? null : new GiftValueCommonUpdate(info.getGiftValueVos(), info.getCurrentTime());
    }

    public static GiftValueCommonUpdate transformGift(MultiGiftReceiveInfo info) {
        return info == null ? null : new GiftValueCommonUpdate(info.getGiftValueVos(), info.getCurrentTime());
    }

    public static GiftValueCommonUpdate transformGift(GiftMultiReceiverInfo info) {
        return info == null ? null : new GiftValueCommonUpdate(info.getGiftValueVos(), info.getCurrentTime());
    }

    /**
     * The magic messages are read the same way as the gift ones.
     */
    public static GiftValueCommonUpdate transformMagic(MagicReceivedInfo info) {
        return info == null ? null : new GiftValueCommonUpdate(info.getGiftValueVos(), info.getCurrentTime());
    }

    public static GiftValueCommonUpdate transformMagic(MultiMagicReceivedInfo info) {
        return info == null ? null : new GiftValueCommonUpdate(info.getGiftValueVos(), info.getCurrentTime());
    }

    public static GiftValueCommonUpdate transformMagic(MagicMultiReceiverInfo info) {
        return info == null ? null : new GiftValueCommonUpdate(info.getGiftValueVos(), info.getCurrentTime());
    }
}
