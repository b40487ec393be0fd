/*
 * Sends one gift to everyone on the mic. The Gson form of MultiGiftReceiveInfo is the whole data
 * object, with no uid or wrapper added, and the type pair comes from the constructor.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.gift.bean.MultiGiftReceiveInfo;

/**
 * 全麦礼物 (12/121): one gift to everyone on the mic.
 */
public class MultiGiftAttachment extends CustomAttachment {
    private MultiGiftReceiveInfo multiGiftReceiveInfo;

    public MultiGiftAttachment(int first, int second) {
        super(first, second);
    }

    public MultiGiftReceiveInfo getMultiGiftReceiveInfo() {
        return multiGiftReceiveInfo;
    }

    public void setMultiGiftAttachment(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        this.multiGiftReceiveInfo = multiGiftReceiveInfo;
    }

    @Override
    protected JSONObject packData() {
        // The bean is converted with Gson and reparsed by fastjson, so the Gson field names become
        // the data keys.
        return JSON.parseObject(new Gson().toJson(multiGiftReceiveInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson fills MultiGiftReceiveInfo from the data object's JSON text.
        multiGiftReceiveInfo = new Gson().fromJson(data.toJSONString(), MultiGiftReceiveInfo.class);
    }
}
