package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.room.auction.bean.AuctionInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 竞拍 (1): 11 the owner opens the auction, 12 it ends (the winner is curMaxUid), 13 a bid.
 */
@Getter
@Setter
public class AuctionAttachment extends CustomAttachment {
    private AuctionInfo auctionInfo;

    public AuctionAttachment() {
        this(1, 13);
    }

    public AuctionAttachment(int first, int second) {
        super(first, second);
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
