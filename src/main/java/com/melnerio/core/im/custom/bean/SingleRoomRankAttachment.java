/*
 * Wraps a single-person room ranking notice; the constructor fixes the first type number, and
 * parseData lets Gson map the body's uid, nick, avatar and desc onto SingleRoomRankMsgBean by
 * field name.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

/**
 * 单人房间排行
 */
public class SingleRoomRankAttachment extends CustomAttachment {

    private SingleRoomRankMsgBean msgBean;

    public SingleRoomRankAttachment(int subType) {
        super(89, subType);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {
        msgBean = new Gson().fromJson(data.toJSONString(), SingleRoomRankMsgBean.class);
    }

    public SingleRoomRankMsgBean getMsgBean() {
        return msgBean;
    }

    public void setMsgBean(SingleRoomRankMsgBean msgBean) {
        this.msgBean = msgBean;
    }

}
