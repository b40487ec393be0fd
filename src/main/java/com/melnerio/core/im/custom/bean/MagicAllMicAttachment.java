/*
 * Announces a magic cast on every mic seat. The Gson form of MultiMagicReceivedInfo makes up the
 * data object, and the caster's uid is added beside its fields.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.magic.bean.MultiMagicReceivedInfo;

/**
 * 全麦魔法 (16/162).
 */
public class MagicAllMicAttachment extends CustomAttachment {
    private String uid;
    private MultiMagicReceivedInfo multiMagicReceivedInfo;

    public MagicAllMicAttachment() {
        super(16, 162);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MultiMagicReceivedInfo getMultiMagicReceivedInfo() {
        return multiMagicReceivedInfo;
    }

    public void setMultiMagicReceivedInfo(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        this.multiMagicReceivedInfo = multiMagicReceivedInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = JSON.parseObject(new Gson().toJson(multiMagicReceivedInfo));
        // The sender is the magic's sender too.
        if (uid != null) {
            data.put("uid", uid);
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        // Both values come from the same flat object: uid is read by key, and the info is filled
        // by Gson from every key, which skips keys its class lacks.
        multiMagicReceivedInfo = new Gson().fromJson(data.toJSONString(), MultiMagicReceivedInfo.class);
    }
}
