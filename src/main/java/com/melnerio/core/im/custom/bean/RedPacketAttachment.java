/*
 * Carries a RedPacketInfo inside a custom IM attachment. It converts the info to and from the
 * attachment's JSON data, with Gson doing the conversion and fastjson holding the JSON object.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.redPacket.bean.RedPacketInfo;

/**
 * 现金红包 (11): the user's cash red packet changed.
 */
public class RedPacketAttachment extends CustomAttachment {
    private RedPacketInfo redPacketInfo;

    /**
     * There is no no-argument constructor, so the caller always picks the type pair.
     */
    public RedPacketAttachment(int first, int second) {
        super(first, second);
    }

    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(RedPacketInfo redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    @Override
    protected JSONObject packData() {
        // A null info packs as an empty object, so the message still carries a data body.
        return redPacketInfo == null ? new JSONObject() : JSON.parseObject(new Gson().toJson(redPacketInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson reads the whole data object, so the info's fields sit at the top level, as packData
        // writes them.
        redPacketInfo = new Gson().fromJson(data.toJSONString(), RedPacketInfo.class);
    }
}
