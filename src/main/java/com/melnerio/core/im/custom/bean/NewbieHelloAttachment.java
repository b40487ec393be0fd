/*
 * Sends a newcomer's greeting, with the Gson form of NewbieHelloInfo as the whole data object and
 * the type pair taken from the constructor.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.newbie.NewbieHelloInfo;

/**
 * 新人打招呼 (62/621).
 */
public class NewbieHelloAttachment extends CustomAttachment {
    private NewbieHelloInfo newbieHelloInfo;

    public NewbieHelloAttachment(int first, int second) {
        super(first, second);
    }

    public NewbieHelloInfo getNewbieHelloInfo() {
        return newbieHelloInfo;
    }

    public void setNewbieHelloInfo(NewbieHelloInfo newbieHelloInfo) {
        this.newbieHelloInfo = newbieHelloInfo;
    }

    @Override
    protected JSONObject packData() {
        // A null greeting sends an empty object rather than dropping "data".
        return newbieHelloInfo == null ? new JSONObject() : JSON.parseObject(new Gson().toJson(newbieHelloInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson maps the data object's text onto NewbieHelloInfo.
        newbieHelloInfo = new Gson().fromJson(data.toJSONString(), NewbieHelloInfo.class);
    }
}
