package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.redpackage.RedPackageNotifyInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 红包 (60, 604): a red package was sent in a room (a private notice; a tap enters the room).
 */
@Getter
@Setter
public class RedPackageAttachment extends CustomAttachment {
    private RedPackageNotifyInfo redPackageNotifyInfo;

    public RedPackageAttachment() {
        this(60, 604);
    }

    public RedPackageAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("redPackageNotifyInfo", toData(redPackageNotifyInfo));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        redPackageNotifyInfo = fromData(data, "redPackageNotifyInfo", RedPackageNotifyInfo.class);
    }
}
