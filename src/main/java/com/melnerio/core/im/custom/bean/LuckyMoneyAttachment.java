/*
 * Sends a team's lucky money envelope, fixed at 21/211 by the constructor, as the Gson form of
 * LuckyMoneyInfo, whose fields make up the data object directly.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.luckymoney.LuckyMoneyInfo;

/**
 * 群红包 (21/211): a lucky money envelope sent to a team.
 */
public class LuckyMoneyAttachment extends CustomAttachment {
    private LuckyMoneyInfo luckyMoneyInfo;

    public LuckyMoneyAttachment() {
        super(21, 211);
    }

    public LuckyMoneyInfo getLuckyMoneyInfo() {
        return luckyMoneyInfo;
    }

    public void setLuckyMoneyInfo(LuckyMoneyInfo luckyMoneyInfo) {
        this.luckyMoneyInfo = luckyMoneyInfo;
    }

    @Override
    protected JSONObject packData() {
        // Without an envelope, an empty object is sent as data.
        return luckyMoneyInfo == null ? new JSONObject() : JSON.parseObject(new Gson().toJson(luckyMoneyInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        // The fastjson object is turned back into text so Gson can build the LuckyMoneyInfo bean.
        luckyMoneyInfo = new Gson().fromJson(data.toJSONString(), LuckyMoneyInfo.class);
    }
}
