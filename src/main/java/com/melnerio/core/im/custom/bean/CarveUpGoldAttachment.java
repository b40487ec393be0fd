package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 签到瓜分 (41, 412): nick won goldNum diamonds by signing in.
 */
public class CarveUpGoldAttachment extends CustomAttachment {
    private String nick;
    private long goldNum;

    public CarveUpGoldAttachment() {
        this(41, 412);
    }

    public CarveUpGoldAttachment(int first, int second) {
        super(first, second);
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(long goldNum) {
        this.goldNum = goldNum;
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
