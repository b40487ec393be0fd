package com.melnerio.core.im.custom.bean;

import com.melnerio.core.room.auction.bean.AuctionInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 竞拍 (1): 11 the owner opens the auction, 12 it ends (the winner is curMaxUid), 13 a bid.
 */
@Getter
@Setter
public class AuctionAttachment extends FieldAttachment {
    private AuctionInfo auctionInfo;

    public AuctionAttachment() {
        this(1, 13);
    }

    public AuctionAttachment(int first, int second) {
        super(first, second);
    }
}
