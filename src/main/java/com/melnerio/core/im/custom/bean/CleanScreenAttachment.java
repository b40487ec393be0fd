package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import lombok.Getter;
import lombok.Setter;

/**
 * 清屏 (20, 206): the owner (roleType 1) or an admin uid (nick) cleared the screen.
 */
@Getter
@Setter
public class CleanScreenAttachment extends CustomAttachment {
    private long uid;
    private String nick;
    private int roleType;

    public CleanScreenAttachment() {
        this(20, 206);
    }

    public CleanScreenAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("roleType", roleType);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        roleType = data.getIntValue("roleType");
    }
}
