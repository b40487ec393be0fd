package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.room.bean.WelcomeInfo;

/**
 * 欢迎 (56, 561): a welcome line for a member who came in.
 */
public class WelcomeAttachment extends CustomAttachment {
    private WelcomeInfo welcomeInfo;

    public WelcomeAttachment() {
        this(56, 561);
    }

    public WelcomeAttachment(int first, int second) {
        super(first, second);
    }

    public WelcomeInfo getWelcomeInfo() {
        return welcomeInfo;
    }

    public void setWelcomeInfo(WelcomeInfo welcomeInfo) {
        this.welcomeInfo = welcomeInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("welcomeInfo", toData(welcomeInfo));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        welcomeInfo = fromData(data, "welcomeInfo", WelcomeInfo.class);
    }
}
