package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.room.auction.bean.AuctionInfo;

/**
 * 竞拍 (1): 11 the owner opens the auction, 12 it ends (the winner is curMaxUid), 13 a bid.
 */
public class AuctionAttachment extends CustomAttachment {
    private AuctionInfo auctionInfo;

    public AuctionAttachment() {
        this(1, 13);
    }

    public AuctionAttachment(int first, int second) {
        super(first, second);
    }

    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    public void setAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("auctionInfo", toData(auctionInfo));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        auctionInfo = fromData(data, "auctionInfo", AuctionInfo.class);
    }
}
