package com.melnerio.core.room.auction.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 拍卖: the user whose time is auctioned, the highest bidder, and the bids (highest first).
 */
@Data
public class AuctionInfo implements Serializable {
    private long auctUid;
    private long curMaxUid;
    private List<AuctionUser> rivals;
}
