/*
 * Packs the topic list and its start time into the message data and reads them back; the
 * constructor fixes the pair at 44/441.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnerio.core.im.chatterbox.TopicBoxItemInfo;

import java.util.List;

/**
 * 话匣子 (44/441): the topics offered to start a private chat, and when they were sent.
 */
public class ChatterBoxAttachment extends CustomAttachment {
    public List<TopicBoxItemInfo> listArray;
    /**
     * Set to the creation time on the sender; parseData overwrites it with the sent value, or with
     * 0 when the key is absent.
     */
    public long startTime = System.currentTimeMillis();

    public ChatterBoxAttachment() {
        super(44, 441);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("listArray", JSON.toJSON(listArray));
        data.put("startTime", startTime);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing listArray leaves the list null rather than empty.
        listArray = data.getJSONArray("listArray") == null ? null
                : data.getJSONArray("listArray").toJavaList(TopicBoxItemInfo.class);
        startTime = data.getLongValue("startTime");
    }
}
