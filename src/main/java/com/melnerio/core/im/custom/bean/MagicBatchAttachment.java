/*
 * Announces one magic cast on several chosen users. The Gson form of MagicMultiReceiverInfo makes
 * up the data object, and the caster's uid is added beside its fields.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.magic.bean.MagicMultiReceiverInfo;

/**
 * 批量魔法 (16/163).
 */
public class MagicBatchAttachment extends CustomAttachment {
    private String uid;
    private MagicMultiReceiverInfo magicMultiReceiverInfo;

    public MagicBatchAttachment() {
        super(16, 163);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MagicMultiReceiverInfo getMagicMultiReceiverInfo() {
        return magicMultiReceiverInfo;
    }

    public void setMagicMultiReceiverInfo(MagicMultiReceiverInfo magicMultiReceiverInfo) {
        this.magicMultiReceiverInfo = magicMultiReceiverInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = JSON.parseObject(new Gson().toJson(magicMultiReceiverInfo));
        // The sender is the magic's sender too.
        if (uid != null) {
            data.put("uid", uid);
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        // uid is read by key, while Gson fills MagicMultiReceiverInfo from the whole flat object
        // and skips keys its class lacks.
        magicMultiReceiverInfo = new Gson().fromJson(data.toJSONString(), MagicMultiReceiverInfo.class);
    }
}
