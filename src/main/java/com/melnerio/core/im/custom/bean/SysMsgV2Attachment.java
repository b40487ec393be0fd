/*
 * Carries an ErbanSysMsgV2Info system message, converted through JSON text with Gson and fastjson
 * in both directions.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.msg.sysv2.ErbanSysMsgV2Info;

/**
 * 系统消息V2
 */
public class SysMsgV2Attachment extends CustomAttachment {

    private ErbanSysMsgV2Info erbanSysMsgV2Info;

    public SysMsgV2Attachment(int first, int second) {
        super(first, second);
    }

    public ErbanSysMsgV2Info getErbanSysMsgV2Info() {
        return erbanSysMsgV2Info;
    }

    @Override
    protected JSONObject packData() {
        // Because the result starts as an empty object, a conversion that throws still returns {}
        // after the stack trace is printed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = JSON.parseObject(new Gson().toJson(erbanSysMsgV2Info));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // When mapping fails, the exception is only printed, and erbanSysMsgV2Info keeps whatever
        // value it held before.
        try {
            this.erbanSysMsgV2Info = new Gson().fromJson(data.toJSONString(), ErbanSysMsgV2Info.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setErbanSysMsgV2Info(ErbanSysMsgV2Info erbanSysMsgV2Info) {
        this.erbanSysMsgV2Info = erbanSysMsgV2Info;
    }
}
