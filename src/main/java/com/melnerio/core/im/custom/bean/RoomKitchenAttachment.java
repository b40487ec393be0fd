/*
 * Reads a room kitchen notice from a JSON object into flat fields that callers reach through
 * getters and setters. It also prints them in toString for logging. The class only unpacks:
 * packData gives no payload, so an instance is filled either by parseData on receipt or by the
 * setters.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Unlike the attachments with a fixed type, this one takes both type values from its caller.
 */
public class RoomKitchenAttachment extends CustomAttachment {

    @Override
    public String toString() {
        // Lists every parsed field. String fields are quoted and numeric ones are not, which shows
        // a null String as 'null'.
        return "RoomKitchenAttachment{" +
                "uid=" + uid +
                ", nick='" + nick + '\'' +
                ", roomUid=" + roomUid +
                ", itemId=" + itemId +
                ", itemMultiple='" + itemMultiple + '\'' +
                ", diamonds='" + diamonds + '\'' +
                ", bannerId=" + bannerId +
                ", skipUrl='" + skipUrl + '\'' +
                ", needLevel=" + needLevel +
                '}';
    }

    private long uid;                   //用户uid
    private String nick;                //用户昵称
    private long roomUid;               //房间uid
    private long itemId;                //道具Id
    private String itemMultiple;        //道具培乘
    private String diamonds;            //收款钻石数量
    private int bannerId;               //banner id
    private String skipUrl;             //跳转url
    private int needLevel;               //参与PK需要的等级(主播等级)


    /**
     * Both arguments go unchanged to CustomAttachment, so the caller decides the first type and
     * the subtype.
     */
    public RoomKitchenAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        // Returns null, so this attachment carries no outgoing data of its own.
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson's getLongValue gives 0 for a missing or null key, so an absent uid, roomUid or
        // itemId reads as 0, not as an error.
        uid = data.getLongValue("uid");
        // getString leaves nick null when the key is missing; toString then prints it as 'null'.
        nick = data.getString("nick");
        roomUid = data.getLongValue("roomUid");
        itemId = data.getLongValue("itemId");
        // Diamonds and itemMultiple are kept as strings. A numeric JSON value comes back in its
        // text form, so no parse can fail here.
        diamonds = data.getString("diamonds");
        itemMultiple = data.getString("itemMultiple");
        // Like getLongValue, getIntValue gives 0 for an absent bannerId or needLevel.
        bannerId = data.getIntValue("bannerId");
        skipUrl = data.getString("skipUrl");
        needLevel = data.getIntValue("needLevel");
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public long getItemId() {
        return itemId;
    }

    public String getItemMultiple() {
        return itemMultiple;
    }

    public String getDiamonds() {
        return diamonds;
    }

    public int getBannerId() {
        return bannerId;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public int getNeedLevel() {
        return needLevel;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setItemMultiple(String itemMultiple) {
        this.itemMultiple = itemMultiple;
    }

    public void setDiamonds(String diamonds) {
        this.diamonds = diamonds;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public void setNeedLevel(int needLevel) {
        this.needLevel = needLevel;
    }
}
