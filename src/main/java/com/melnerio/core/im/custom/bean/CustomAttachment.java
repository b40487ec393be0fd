package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * The app's custom IM attachment. It travels as {"first": type, "second": sub type, "data": {...}};
 * each subclass writes its data in packData and reads it back in parseData. CustomAttachParser
 * picks the subclass by first and second. A plain CustomAttachment keeps the data as it came
 * (fastjson can read one straight from the JSON).
 */
public class CustomAttachment implements MsgAttachment {
    protected int first;
    protected int second;
    protected JSONObject data;

    public CustomAttachment() {
    }

    public CustomAttachment(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /** Reads the attachment's data object (the "data" of the JSON). */
    public void fromJson(JSONObject data) {
        this.data = data;
        if (data != null) {
            parseData(data);
        }
    }

    protected JSONObject packData() {
        return data;
    }

    protected void parseData(JSONObject data) {
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("first", first);
        json.put("second", second);
        JSONObject packed = packData();
        if (packed != null) {
            json.put("data", packed);
        }
        return json.toJSONString();
    }
}
