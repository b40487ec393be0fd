package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.gift.bean.LuckyBagGifts;

/**
 * 幸运礼物 (3/34 to one user, 12/124 to several, 12/125 to everyone on the mic): what one lucky
 * gift opened into for one receiver.
 */
public class MultiLuckyGiftAttachment extends CustomAttachment {
    private LuckyBagGifts multiLuckyGiftReceiveInfo;

    public MultiLuckyGiftAttachment(int first, int second) {
        super(first, second);
    }

    public LuckyBagGifts getMultiLuckyGiftReceiveInfo() {
        return multiLuckyGiftReceiveInfo;
    }

    public void setMultiLuckyGiftAttachment(LuckyBagGifts luckyBagGifts) {
        this.multiLuckyGiftReceiveInfo = luckyBagGifts;
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(new Gson().toJson(multiLuckyGiftReceiveInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        multiLuckyGiftReceiveInfo = new Gson().fromJson(data.toJSONString(), LuckyBagGifts.class);
    }
}
