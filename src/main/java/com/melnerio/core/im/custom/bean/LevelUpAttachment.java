/*
 * Carries only the name of the level reached, under the key levelName. The type pair comes from
 * the constructor, so one class serves both 241 and 242.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 升级 (24): 241 the user's level, 242 their charm level, reached levelName.
 */
public class LevelUpAttachment extends CustomAttachment {
    public String levelName;

    public LevelUpAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("levelName", levelName);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Null when the data lacks levelName.
        levelName = data.getString("levelName");
    }
}
