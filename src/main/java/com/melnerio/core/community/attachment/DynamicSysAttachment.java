/*
 * Carries a dynamics system notice inside a custom attachment, mapping the whole data object onto
 * one ErbanSysMsgInfo with Gson in both directions, so its JSON keys must match that class's
 * fields.
 */
package com.melnerio.core.community.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.msg.sys.ErbanSysMsgInfo;

/**
 * A system notice about the user's dynamics (first 98), laid out like other system messages.
 */
public class DynamicSysAttachment extends CustomAttachment {
    public static final int FIRST = 98;

    private ErbanSysMsgInfo erbanSysMsgInfo;

    public DynamicSysAttachment(int second) {
        super(FIRST, second);
    }

    public ErbanSysMsgInfo getErbanSysMsgInfo() {
        return erbanSysMsgInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Round-trips through a JSON string to turn fastjson's object into Gson's bean.
        erbanSysMsgInfo = new Gson().fromJson(data.toJSONString(), ErbanSysMsgInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(new Gson().toJson(erbanSysMsgInfo));
    }
}
