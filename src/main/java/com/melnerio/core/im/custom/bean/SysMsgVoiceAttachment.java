/*
 * Carries a voice notice as a SysMsgVoiceInfo; parseData runs the base class parsing before Gson
 * maps the same body onto the bean.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.audio.bean.SysMsgVoiceInfo;

/**
 * @Description: 语音提示
 */
public class SysMsgVoiceAttachment extends CustomAttachment {

    private SysMsgVoiceInfo voiceInfo;

    public SysMsgVoiceAttachment(int first, int second) {
        super(first, second);
    }

    public SysMsgVoiceInfo getVoiceInfo() {
        return voiceInfo;
    }

    @Override
    protected JSONObject packData() {
        // fastjson writes here while Gson reads in parseData, so a field round-trips only if both
        // libraries give it the same key.
        return JSON.parseObject(JSON.toJSONString(voiceInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        this.voiceInfo = new Gson().fromJson(data.toJSONString(), SysMsgVoiceInfo.class);
    }
}
