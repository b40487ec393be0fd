package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.talsalin.bean.TalsaLinInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 加入小世界 (46, 464): the room's mini world invites the listener to join.
 */
@Getter
@Setter
public class JoinTalsaLinAttachment extends CustomAttachment {
    private TalsaLinInfo talsaLinInfo;

    public JoinTalsaLinAttachment() {
        this(46, 464);
    }

    public JoinTalsaLinAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("talsaLinInfo", toData(talsaLinInfo));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        talsaLinInfo = fromData(data, "talsaLinInfo", TalsaLinInfo.class);
    }
}
