/*
 * Carries a room privilege-card notice in a custom message: the card's picture, name, count, type,
 * duration and animation address, plus the nickname and uid of the person who got it. parseData
 * reads an incoming JSON object field by field into these values. The public setters and getters
 * let other code fill in or read the same values.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class RoomPrivilegeAttachment extends CustomAttachment {
    /**
     * 卡插图
     */
    private String cardUrl;
    /**
     * 卡名称
     */
    private String cardName;
    /**
     * 获得卡 人的昵称
     */
    private String sendNick;
    /**
     * 获得卡 人的uid
     */
    private long sendUid;
    /**
     * 卡数量
     */
    private int cardNum = 0;

    /**
     * 具体卡的类型
     */
    private int cardType = 0;

    /**
     * 卡的使用时长
     */
    private long duration = 0;

    /**
     * 卡动画地址
     */
    private String effectUrl;

    /**
     * Both message type numbers come from the caller, so the same class can be built for whatever
     * type pair the sender uses.
     */
    public RoomPrivilegeAttachment(int first, int second) {
        super(first, second);
    }

    public String getCardName() {
        return cardName;
    }

    public int getCardNum() {
        return cardNum;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public long getDuration() {
        return duration;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public String getSendNick() {
        return sendNick;
    }

    public long getSendUid() {
        return sendUid;
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {
        // sendUid and cardNum are read without a presence check, so the incoming object is
        // expected to hold both as numbers; the string fields simply become null when their keys
        // are absent.
        cardUrl = data.getString("cardUrl");
        cardName = data.getString("cardName");
        sendNick = data.getString("sendNick");
        sendUid = data.getLong("sendUid");
        cardNum = data.getInteger("cardNum");
        // The last three keys are optional and each is copied only when present, so a payload
        // without them leaves cardType and duration at 0 and effectUrl at null, or at whatever a
        // setter stored earlier.
        if (data.containsKey("cardType")) {
            cardType = data.getInteger("cardType");
        }
        if (data.containsKey("duration")) {
            duration = data.getLong("duration");
        }
        if (data.containsKey("effectUrl")) {
            effectUrl = data.getString("effectUrl");
        }
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }

    public void setSendUid(long sendUid) {
        this.sendUid = sendUid;
    }

    @Override
    public String toString() {
        return "RoomPrivilegeAttachment{" +
                "cardUrl=" + cardUrl +
                ", cardName='" + cardName + '\'' +
                ", sendNick=" + sendNick +
                ", sendUid=" + sendUid +
                ", cardNum='" + cardNum + '\'' +
                ", cardType='" + cardType + '\'' +
                ", duration='" + duration + '\'' +
                ", effectUrl='" + effectUrl + '\'' +
                '}';
    }
}
