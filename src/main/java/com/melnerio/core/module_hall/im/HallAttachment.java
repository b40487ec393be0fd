/*
 * parseData and packData convert the hall payload between HallImMsgInfo and the attachment's
 * JSONObject with fastjson.
 */
package com.melnerio.core.module_hall.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.im.custom.bean.CustomAttachment;

/**
 * Hall IM messages (first 32); second 321 to 324 tell the kind of notice.
 */
public class HallAttachment extends CustomAttachment {
    private HallImMsgInfo hallImMsgInfo;

    public HallAttachment(int first, int second) {
        super(first, second);
    }

    public HallImMsgInfo getHallImMsgInfo() {
        return hallImMsgInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        hallImMsgInfo = JSON.parseObject(String.valueOf(data), HallImMsgInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // hallImMsgInfo is set only by parseData, so until then JSON.toJSON gets null and this
        // returns null.
        return (JSONObject) JSON.toJSON(hallImMsgInfo);
    }
}
