package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.audio.bean.VoiceBottleSayHiInfo;

/**
 * 声音瓶心动 (63, 631): a say-hi from the voice bottle.
 */
public class VoiceBottleShakeHeartAttachment extends CustomAttachment {
    private VoiceBottleSayHiInfo sayHiInfo;

    public VoiceBottleShakeHeartAttachment() {
        this(63, 631);
    }

    public VoiceBottleShakeHeartAttachment(int first, int second) {
        super(first, second);
    }

    public VoiceBottleSayHiInfo getSayHiInfo() {
        return sayHiInfo;
    }

    public void setSayHiInfo(VoiceBottleSayHiInfo sayHiInfo) {
        this.sayHiInfo = sayHiInfo;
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
