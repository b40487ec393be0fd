/*
 * Reports the outcome of a monster hunt, fixed at 17/173. The Gson form of MonsterHuntingResult is
 * the whole data object.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.monsterhunting.bean.MonsterHuntingResult;

/**
 * 打怪结果 (17/173).
 */
public class MonsterHuntingResultAttachment extends CustomAttachment {
    private MonsterHuntingResult result;

    public MonsterHuntingResultAttachment() {
        super(17, 173);
    }

    public MonsterHuntingResult getResult() {
        return result;
    }

    public void setResult(MonsterHuntingResult result) {
        this.result = result;
    }

    @Override
    protected JSONObject packData() {
        // A null result still sends an empty data object.
        return result == null ? new JSONObject() : JSON.parseObject(new Gson().toJson(result));
    }

    @Override
    protected void parseData(JSONObject data) {
        // The fastjson object goes back to text so Gson can map it onto MonsterHuntingResult.
        result = new Gson().fromJson(data.toJSONString(), MonsterHuntingResult.class);
    }
}
