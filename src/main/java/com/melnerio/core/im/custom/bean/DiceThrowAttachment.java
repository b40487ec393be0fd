package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import lombok.Getter;
import lombok.Setter;

/**
 * 话匣子掷骰子 (44, 443): pointCount 1..6.
 */
@Getter
@Setter
public class DiceThrowAttachment extends CustomAttachment {
    public int pointCount;

    public DiceThrowAttachment() {
        this(44, 443);
    }

    public DiceThrowAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("pointCount", pointCount);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        pointCount = data.getIntValue("pointCount");
    }
}
