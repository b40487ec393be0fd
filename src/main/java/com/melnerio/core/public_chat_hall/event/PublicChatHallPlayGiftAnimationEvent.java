package com.melnerio.core.public_chat_hall.event;

import com.melnerio.core.gift.bean.GiftReceiveInfo;

/**
 * A gift was sent in the public chat hall; its animation plays there.
 */
public class PublicChatHallPlayGiftAnimationEvent {
    private final GiftReceiveInfo giftReceiveInfo;

    public PublicChatHallPlayGiftAnimationEvent(GiftReceiveInfo giftReceiveInfo) {
        this.giftReceiveInfo = giftReceiveInfo;
    }

    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }
}
