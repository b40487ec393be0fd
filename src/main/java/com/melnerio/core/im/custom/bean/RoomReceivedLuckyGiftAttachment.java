/*
 * Carries a room lucky-gift notice as a LuckyBagNoticeInfo, converted through JSON text in both
 * directions; Lombok generates accessors and an equality that includes inherited fields.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.gift.bean.LuckyBagNoticeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 房间收到幸运礼物提示
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RoomReceivedLuckyGiftAttachment extends CustomAttachment {
    private LuckyBagNoticeInfo luckyBagNoticeInfo;

    public RoomReceivedLuckyGiftAttachment(int subType) {
        super(61, subType);
    }

    @Override
    protected JSONObject packData() {
        // Gson writes the bean to text, which fastjson then parses back into the object form the
        // base class works with.
        return JSON.parseObject(new Gson().toJson(luckyBagNoticeInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        this.luckyBagNoticeInfo = new Gson().fromJson(data.toJSONString(), LuckyBagNoticeInfo.class);
    }
}
