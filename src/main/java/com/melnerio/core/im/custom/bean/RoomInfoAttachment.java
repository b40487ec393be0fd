/*
 * Packs the room info, plus the nick, gender and avatar of whoever changed it, into the
 * attachment's JSON data and reads them back. The constants are second-type values a caller can
 * pass to the constructor, alongside the first type it gives.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melnerio.core.room.bean.RoomInfo;

/**
 * 房间设置变化 (20): the room's info after a manager changed it, and who did it. The second type
 * says what changed.
 */
public class RoomInfoAttachment extends CustomAttachment {
    /** 礼物特效开关. */
    public static final int GIFT_EFFECT = 201;
    /** 公屏开关. */
    public static final int SCREEN = 203;
    /** 全服红包通知开关. */
    public static final int RED_PACKAGE = 205;
    /** 离开模式. */
    public static final int LEAVE_MODE = 207;

    private RoomInfo roomInfo;
    private String nick;
    private int gender;
    private String avatar;

    public RoomInfoAttachment(int first, int second) {
        super(first, second);
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        if (roomInfo != null) {
            // Gson writes the room info to JSON, and fastjson parses that so it nests as an object
            // under roomInfo. The key is left out when there is no room info.
            data.put("roomInfo", JSON.parseObject(new Gson().toJson(roomInfo)));
        }
        // These three are put whether or not they were set; gender goes in as 0 by default.
        data.put("nick", nick);
        data.put("gender", gender);
        data.put("avatar", avatar);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        JSONObject room = data.getJSONObject("roomInfo");
        // A missing roomInfo key gives null rather than an empty RoomInfo, matching how packData
        // skips it.
        roomInfo = room == null ? null : new Gson().fromJson(room.toJSONString(), RoomInfo.class);
        nick = data.getString("nick");
        // getIntValue gives 0 when gender is absent, the same as the field's default.
        gender = data.getIntValue("gender");
        avatar = data.getString("avatar");
    }
}
