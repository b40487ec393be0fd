/*
 * Holds a PK message as a RoomPkBean under first type 83. Incoming JSON is read into the bean with
 * Gson, and packData sends no payload.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

/**
 * pk消息
 *
 */
public class RoomPKAttachment extends CustomAttachment {

    private RoomPkBean roomPkBean;

    public RoomPKAttachment(int subType) {
        super(83, subType);
    }

    public RoomPkBean getRoomPkBean() {
        return roomPkBean;
    }

    @Override
    protected void parseData(JSONObject object) {
        // Gson maps keys to RoomPkBean fields by name; keys with no matching field are ignored.
        roomPkBean = new Gson().fromJson(object.toJSONString(), RoomPkBean.class);
    }

    public void setRoomPkBean(RoomPkBean roomPkBean) {
        this.roomPkBean = roomPkBean;
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

}
