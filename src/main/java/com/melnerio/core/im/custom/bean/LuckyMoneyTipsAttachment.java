/*
 * Tells a team that someone claimed part of its lucky money, fixed at 21/212. The same
 * LuckyMoneyInfo bean as the envelope itself is the whole data object.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.luckymoney.LuckyMoneyInfo;

/**
 * 领取群红包的提示 (21/212): someone took part of a team's lucky money.
 */
public class LuckyMoneyTipsAttachment extends CustomAttachment {
    private LuckyMoneyInfo luckyMoneyInfo;

    public LuckyMoneyTipsAttachment() {
        super(21, 212);
    }

    public LuckyMoneyInfo getLuckyMoneyInfo() {
        return luckyMoneyInfo;
    }

    public void setLuckyMoneyInfo(LuckyMoneyInfo luckyMoneyInfo) {
        this.luckyMoneyInfo = luckyMoneyInfo;
    }

    @Override
    protected JSONObject packData() {
        // A null bean sends an empty object rather than dropping "data".
        return luckyMoneyInfo == null ? new JSONObject() : JSON.parseObject(new Gson().toJson(luckyMoneyInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson builds the bean from the fastjson object's JSON text.
        luckyMoneyInfo = new Gson().fromJson(data.toJSONString(), LuckyMoneyInfo.class);
    }
}
