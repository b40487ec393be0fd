package com.melnerio.core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.public_chat_hall.bean.AitMeInfo;

/**
 * 大厅@我 (28, 283): the private notice a named friend gets.
 */
public class AitMeAttachment extends CustomAttachment {
    private AitMeInfo aitMeInfo;

    public AitMeAttachment() {
        this(28, 283);
    }

    public AitMeAttachment(int first, int second) {
        super(first, second);
    }

    public AitMeInfo getAitMeInfo() {
        return aitMeInfo;
    }

    public void setAitMeInfo(AitMeInfo aitMeInfo) {
        this.aitMeInfo = aitMeInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("aitMeInfo", toData(aitMeInfo));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        aitMeInfo = fromData(data, "aitMeInfo", AitMeInfo.class);
    }
}
