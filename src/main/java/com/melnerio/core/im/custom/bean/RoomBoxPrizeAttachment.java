package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import lombok.Getter;
import lombok.Setter;

/**
 * 宝箱中奖 (26, 261 in the message list only; 81, 811 shown to the room with its effect):
 * user uid (nick) won prizeNum x prizeName.
 */
@Getter
@Setter
public class RoomBoxPrizeAttachment extends CustomAttachment {
    private long uid;
    private String nick;
    private String prizeName;
    private int prizeNum;

    public RoomBoxPrizeAttachment() {
        this(26, 261);
    }

    public RoomBoxPrizeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("prizeName", prizeName);
        data.put("prizeNum", prizeNum);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        prizeName = data.getString("prizeName");
        prizeNum = data.getIntValue("prizeNum");
    }
}
