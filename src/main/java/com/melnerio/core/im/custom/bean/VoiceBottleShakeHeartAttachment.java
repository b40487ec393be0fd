package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.audio.bean.VoiceBottleSayHiInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 声音瓶心动 (63, 631): a say-hi from the voice bottle.
 */
@Getter
@Setter
public class VoiceBottleShakeHeartAttachment extends CustomAttachment {
    private VoiceBottleSayHiInfo sayHiInfo;

    public VoiceBottleShakeHeartAttachment() {
        this(63, 631);
    }

    public VoiceBottleShakeHeartAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("sayHiInfo", toData(sayHiInfo));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        sayHiInfo = fromData(data, "sayHiInfo", VoiceBottleSayHiInfo.class);
    }
}
