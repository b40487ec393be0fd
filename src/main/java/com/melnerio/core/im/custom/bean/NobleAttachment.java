/*
 * Carries noble-rank notices. msg, nick and type are written as plain keys, and nobleInfo is
 * nested as its Gson form only when set.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.noble.NobleInfo;

/**
 * 贵族 (14): notices about the user's noble rank (msg; 144 renew, 145 intro, 147 number), and a
 * user opening a noble rank in the room (nick, nobleInfo, type).
 */
public class NobleAttachment extends CustomAttachment {
    public String msg;
    /**
     * A copy of second, taken by the constructor and again on parse. It is never written into the
     * data, since second already travels at the top level.
     */
    public int mSecond;
    public String nick;
    public NobleInfo nobleInfo;
    public int type;

    public NobleAttachment(int first, int second) {
        super(first, second);
        mSecond = second;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        data.put("nick", nick);
        data.put("type", type);
        if (nobleInfo != null) {
            data.put("nobleInfo", JSONObject.parseObject(new Gson().toJson(nobleInfo)));
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Copied again so mSecond matches second even when second was changed after construction.
        mSecond = second;
        msg = data.getString("msg");
        nick = data.getString("nick");
        // An absent type reads as 0.
        type = data.getIntValue("type");
        JSONObject noble = data.getJSONObject("nobleInfo");
        // A missing nobleInfo leaves the field null; otherwise Gson builds it from the nested
        // object's text.
        nobleInfo = noble == null ? null : new Gson().fromJson(noble.toJSONString(), NobleInfo.class);
    }
}
