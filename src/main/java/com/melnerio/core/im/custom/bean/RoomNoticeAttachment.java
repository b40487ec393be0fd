/*
 * Carries a room-control notice as a RoomMessageViewNoticeInfo inside a RoomInfoAttachment. The
 * two directions use different libraries: packData serializes with fastjson, which works from
 * getters, and parseData deserializes with Gson, which works from fields. The info class's getters
 * and field names must therefore agree for a round trip to keep its values.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.room.bean.RoomMessageViewNoticeInfo;

/**
 * Notice 消息附件， 房间控制命令的消息
 *
 */
public class RoomNoticeAttachment extends RoomInfoAttachment {

    private RoomMessageViewNoticeInfo roomMessageViewNoticeInfo;

    public RoomNoticeAttachment(int first, int second) {
        super(first, second);
    }

    public RoomMessageViewNoticeInfo getRoomMessageViewNoticeInfo() {
        return roomMessageViewNoticeInfo;
    }

    @Override
    protected JSONObject packData() {
        // Goes through JSON text to produce a fresh JSONObject from the held info.
        return JSON.parseObject(JSON.toJSONString(roomMessageViewNoticeInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        // String.valueOf turns the JSONObject into JSON text for Gson; a null data gives the text
        // null, which Gson reads as a null info.
        roomMessageViewNoticeInfo = new Gson().fromJson(String.valueOf(data), RoomMessageViewNoticeInfo.class);
    }

    public void setRoomMessageViewNoticeInfo(RoomMessageViewNoticeInfo roomMessageViewNoticeInfo) {
        this.roomMessageViewNoticeInfo = roomMessageViewNoticeInfo;
    }
}
