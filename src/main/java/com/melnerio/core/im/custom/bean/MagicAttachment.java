/*
 * Announces a magic cast on one user. The Gson form of MagicReceivedInfo makes up the data object,
 * and the caster's uid is added beside its fields.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.magic.bean.MagicReceivedInfo;

/**
 * 单人魔法 (16/161).
 */
public class MagicAttachment extends CustomAttachment {
    private String uid;
    private MagicReceivedInfo magicReceivedInfo;

    public MagicAttachment() {
        super(16, 161);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MagicReceivedInfo getMagicReceivedInfo() {
        return magicReceivedInfo;
    }

    public void setMagicReceivedInfo(MagicReceivedInfo magicReceivedInfo) {
        this.magicReceivedInfo = magicReceivedInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = JSON.parseObject(new Gson().toJson(magicReceivedInfo));
        // The sender is the magic's sender too.
        if (uid != null) {
            data.put("uid", uid);
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        // uid is read by key, while Gson fills MagicReceivedInfo from the whole flat object and
        // skips keys its class lacks.
        magicReceivedInfo = new Gson().fromJson(data.toJSONString(), MagicReceivedInfo.class);
    }
}
