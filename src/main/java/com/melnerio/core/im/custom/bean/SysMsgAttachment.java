/*
 * Carries a system message as an ErbanSysMsgInfo: parseData lets Gson map the incoming JSON text
 * onto it, and packData turns it back into a fastjson object through Gson's text. Lombok generates
 * accessors and an equality that also compares inherited fields.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.msg.sys.ErbanSysMsgInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 系统消息
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SysMsgAttachment extends CustomAttachment {

    private ErbanSysMsgInfo erbanSysMsgInfo;

    public SysMsgAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(new Gson().toJson(erbanSysMsgInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        this.erbanSysMsgInfo = new Gson().fromJson(data.toJSONString(), ErbanSysMsgInfo.class);
    }
}
