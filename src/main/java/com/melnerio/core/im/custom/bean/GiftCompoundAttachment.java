/*
 * Wraps a compound-gift notice in a custom attachment whose first value is fixed at 93. parseData
 * binds the incoming payload onto a GiftCompoundMsgBean through Gson, whose fields take matching
 * JSON keys and keep defaults when absent.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

public class GiftCompoundAttachment extends CustomAttachment {

    public GiftCompoundMsgBean getMsgBean() {
        return msgBean;
    }

    private GiftCompoundMsgBean msgBean;

    public GiftCompoundAttachment(int subType) {
        super(93, subType);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.msgBean = new Gson().fromJson(data.toJSONString(), GiftCompoundMsgBean.class);

    }

    public void setMsgBean(GiftCompoundMsgBean msgBean) {
        this.msgBean = msgBean;
    }

    @Override
    protected JSONObject packData() {
        return null;
    }
}
