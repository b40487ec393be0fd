package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.vip.VipMessageInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 贵族广播 (85): 851 a user opens VIP, 853/856 upgrades.
 */
@Getter
@Setter
public class VipMessageAttachment extends CustomAttachment {
    private VipMessageInfo vipMessageInfo;

    public VipMessageAttachment() {
        this(85, 851);
    }

    public VipMessageAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("vipMessageInfo", toData(vipMessageInfo));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        vipMessageInfo = fromData(data, "vipMessageInfo", VipMessageInfo.class);
    }
}
