package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import lombok.Getter;
import lombok.Setter;

/**
 * 升级全服通知 (24, 243): message (the nick shown) on the effect picUrl; roomUid is where it happened.
 */
@Getter
@Setter
public class LevelUpNoticeAttachment extends CustomAttachment {
    private String message;
    private String picUrl;
    private long roomUid;

    public LevelUpNoticeAttachment() {
        this(24, 243);
    }

    public LevelUpNoticeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("message", message);
        data.put("picUrl", picUrl);
        data.put("roomUid", roomUid);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        message = data.getString("message");
        picUrl = data.getString("picUrl");
        roomUid = data.getLongValue("roomUid");
    }
}
