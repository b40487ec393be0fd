package com.melnerio.core.room.auction.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A bid in an auction.
 */
@Data
public class AuctionUser implements Serializable {
    private long uid;
    private String nick;
    private long auctMoney;
}
