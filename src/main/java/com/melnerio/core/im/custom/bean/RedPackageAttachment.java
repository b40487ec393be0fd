package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.redpackage.RedPackageNotifyInfo;

/**
 * 红包 (60, 604): a red package was sent in a room (a private notice; a tap enters the room).
 */
public class RedPackageAttachment extends CustomAttachment {
    private RedPackageNotifyInfo redPackageNotifyInfo;

    public RedPackageAttachment() {
        this(60, 604);
    }

    public RedPackageAttachment(int first, int second) {
        super(first, second);
    }

    public RedPackageNotifyInfo getRedPackageNotifyInfo() {
        return redPackageNotifyInfo;
    }

    public void setRedPackageNotifyInfo(RedPackageNotifyInfo redPackageNotifyInfo) {
        this.redPackageNotifyInfo = redPackageNotifyInfo;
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
