package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import lombok.Getter;
import lombok.Setter;

/**
 * 加入小世界 (46, 465): user uid (nick) joined the mini world worldName.
 */
@Getter
@Setter
public class JoinTalsaLinNoticeAttachment extends CustomAttachment {
    private long uid;
    private String nick;
    private String worldName;

    public JoinTalsaLinNoticeAttachment() {
        this(46, 465);
    }

    public JoinTalsaLinNoticeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("worldName", worldName);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        worldName = data.getString("worldName");
    }
}
