package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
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
        // A null payload leaves entity unchanged.
        if (data != null) {
            String msgStr = data.toJSONString();
            // 去掉转义符, 把被包成字符串的 json 对象还原
            if (msgStr.contains("\\")) {
                // Runs only if a backslash is present. For example, {"a":"{\"b\":1}"} becomes
                // {"a":{"b":1}}, so the nested value parses as an object.
                msgStr = msgStr.replace("\\", "");
                if (msgStr.contains("\"{")) {
                    msgStr = msgStr.replace("\"{", "{");
                }
                if (msgStr.contains("}\"")) {
                    msgStr = msgStr.replace("}\"", "}");
                }
            }
            this.entity = new Gson().fromJson(msgStr, SkillNotifyEntity.class);
        }
    }
}
