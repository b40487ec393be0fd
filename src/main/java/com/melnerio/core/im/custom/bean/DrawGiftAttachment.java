/*
 * Sends a drawn gift as a gift id plus a list of integer lists. packData builds the data object by
 * hand with fastjson, and parseData rebuilds the outer list one inner array at a time.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 涂鸦礼物 (94/941): the gift and the points of each copy drawn on the screen.
 */
public class DrawGiftAttachment extends CustomAttachment {
    private int giftId;
    /**
     * Each inner list holds the integers of one drawn copy, in the order they arrived.
     */
    private List<List<Integer>> drawFixedArray;

    public DrawGiftAttachment(int first, int second) {
        super(first, second);
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public List<List<Integer>> getDrawFixedArray() {
        return drawFixedArray;
    }

    public void setDrawFixedArray(List<List<Integer>> drawFixedArray) {
        this.drawFixedArray = drawFixedArray;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("giftId", giftId);
        data.put("drawFixedArray", JSON.toJSON(drawFixedArray));
        return data;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void parseData(JSONObject data) {
        giftId = data.getIntValue("giftId");
        // A missing drawFixedArray leaves an empty list rather than null. For example,
        // [[10,20],[30,40]] becomes two lists of two Integers each.
        List<List<Integer>> points = new java.util.ArrayList<>();
        com.alibaba.fastjson.JSONArray array = data.getJSONArray("drawFixedArray");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                points.add(array.getJSONArray(i).toJavaList(Integer.class));
            }
        }
        drawFixedArray = points;
    }
}
