/*
 * Carries a skill notification as a SkillNotifyEntity, converted through JSON text in both
 * directions; when reading, unwrap first turns JSON objects stored as string values into real
 * objects so Gson can fill nested fields.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.skill.entity.SkillNotifyEntity;

/**
 * @Description: 接受技能通知的消息
 */
public class SkillMsgAttachment extends CustomAttachment {

    private SkillNotifyEntity entity;

    public SkillMsgAttachment(int subType) {
        super(87, subType);
    }

    public SkillNotifyEntity getEntity() {
        return entity;
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(new Gson().toJson(entity));
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            String msgStr = data.toJSONString();
            // 把被包成字符串的 json 对象还原, 其余转义保持不变
            if (msgStr.contains("\\")) {
                msgStr = JSON.toJSONString(unwrap(JSON.parseObject(msgStr)));
            }
            this.entity = new Gson().fromJson(msgStr, SkillNotifyEntity.class);
        }
    }

    /**
     * Walks the tree depth first and, in place, replaces each string that trims to a
     * brace-enclosed text and parses as an object. For example, a key a holding the text {"b":1}
     * ends up holding the object {"b":1}. Strings that fail to parse, array-shaped strings and all
     * other values come back unchanged.
     */
    private static Object unwrap(Object value) {
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (s.startsWith("{") && s.endsWith("}")) {
                try {
                    return unwrap(JSON.parseObject(s));
                } catch (RuntimeException e) {
                    return value;
                }
            }
        } else if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            for (String key : obj.keySet()) {
                obj.put(key, unwrap(obj.get(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            for (int i = 0; i < arr.size(); i++) {
                arr.set(i, unwrap(arr.get(i)));
            }
        }
        return value;
    }
}
