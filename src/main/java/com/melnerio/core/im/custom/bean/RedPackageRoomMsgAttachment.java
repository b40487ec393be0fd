package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.redpackage.RedEnvelopeRoomMsg;

/**
 * 红包 (60, 605): someone opened a red package in the room.
 */
public class RedPackageRoomMsgAttachment extends CustomAttachment {
    private RedEnvelopeRoomMsg redEnvelopeRoomMsg;

    public RedPackageRoomMsgAttachment() {
        this(60, 605);
    }

    public RedPackageRoomMsgAttachment(int first, int second) {
        super(first, second);
    }

    public RedEnvelopeRoomMsg getRedEnvelopeRoomMsg() {
        return redEnvelopeRoomMsg;
    }

    public void setRedEnvelopeRoomMsg(RedEnvelopeRoomMsg redEnvelopeRoomMsg) {
        this.redEnvelopeRoomMsg = redEnvelopeRoomMsg;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("redEnvelopeRoomMsg", toData(redEnvelopeRoomMsg));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        redEnvelopeRoomMsg = fromData(data, "redEnvelopeRoomMsg", RedEnvelopeRoomMsg.class);
    }
}
