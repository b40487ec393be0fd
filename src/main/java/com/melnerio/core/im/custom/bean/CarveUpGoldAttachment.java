package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import lombok.Getter;
import lombok.Setter;

/**
 * 签到瓜分 (41, 412): nick won goldNum diamonds by signing in.
 */
@Getter
@Setter
public class CarveUpGoldAttachment extends CustomAttachment {
    private String nick;
    private long goldNum;

    public CarveUpGoldAttachment() {
        this(41, 412);
    }

    public CarveUpGoldAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("nick", nick);
        data.put("goldNum", goldNum);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        nick = data.getString("nick");
        goldNum = data.getLongValue("goldNum");
    }
}
