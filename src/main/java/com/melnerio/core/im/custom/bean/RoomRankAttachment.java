/*
 * Wraps a room ranking notice whose body Gson maps onto RoomRankMsgBean; the constructor fixes the
 * first type number, so callers choose only the sub type.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

/**
 * 房间排行
 */
public class RoomRankAttachment extends CustomAttachment {

    private RoomRankMsgBean msgBean;

    public RoomRankAttachment(int subType) {
        super(91, subType);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Converted to text first so Gson can match the keys to the bean's fields by name.
        msgBean = new Gson().fromJson(data.toJSONString(), RoomRankMsgBean.class);
    }

    public RoomRankMsgBean getMsgBean() {
        return msgBean;
    }

    public void setMsgBean(RoomRankMsgBean msgBean) {
        this.msgBean = msgBean;
    }

}
