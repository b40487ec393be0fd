/*
 * Writes msg, routerType and routerValue under the same three keys that parseData reads, so the
 * message round-trips unchanged.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 小助手消息 (17/172 a monster hunting award among them): a text and where tapping it leads.
 */
public class AssistantAttachment extends CustomAttachment {
    public String msg;
    public int routerType;
    public String routerValue;

    public AssistantAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        data.put("routerType", routerType);
        data.put("routerValue", routerValue);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        msg = data.getString("msg");
        // getIntValue gives 0 when routerType is missing; the two strings come back null.
        routerType = data.getIntValue("routerType");
        routerValue = data.getString("routerValue");
    }
}
