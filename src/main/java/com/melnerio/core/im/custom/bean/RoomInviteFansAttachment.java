/*
 * Wraps a fan-invite payload as a custom message attachment with fixed first type 70. packData
 * turns the held RoomInviteFansInfo into JSON text with Gson and reparses it with fastjson, and
 * parseData goes the other way, filling the same field.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 房间邀请粉丝消息
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RoomInviteFansAttachment extends CustomAttachment {

    // 邀请粉丝消息
    private RoomInviteFansInfo roomInviteFansInfo;

    public RoomInviteFansAttachment(int subType) {
        // The first type is fixed at 70; only the subtype comes from the caller.
        super(70, subType);
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(new Gson().toJson(roomInviteFansInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson fills the bean by field name, so the JSON keys must match the RoomInviteFansInfo
        // fields.
        roomInviteFansInfo = new Gson().fromJson(data.toJSONString(), RoomInviteFansInfo.class);
    }
}
