package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.redpackage.RedEnvelopeRoomMsg;
import lombok.Getter;
import lombok.Setter;

/**
 * 红包 (60, 605): someone opened a red package in the room.
 */
@Getter
@Setter
public class RedPackageRoomMsgAttachment extends CustomAttachment {
    private RedEnvelopeRoomMsg redEnvelopeRoomMsg;

    public RedPackageRoomMsgAttachment() {
        this(60, 605);
    }

    public RedPackageRoomMsgAttachment(int first, int second) {
        super(first, second);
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
