package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import lombok.Getter;
import lombok.Setter;

/**
 * 私聊提示 (37, 371): a hint line in a private chat.
 */
@Getter
@Setter
public class ChatHintAttachment extends CustomAttachment {
    private String content;

    public ChatHintAttachment() {
        this(37, 371);
    }

    public ChatHintAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", content);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString("content");
    }
}
