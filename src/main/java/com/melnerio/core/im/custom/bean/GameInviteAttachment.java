/*
 * Holds a game invitation between two users, carrying game, order, price and both parties' display
 * data. parseData copies thirteen keys from the JSON payload into same-named fields. The getters
 * expose those fields, and the setters let a caller build or adjust an invite by hand.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class GameInviteAttachment extends CustomAttachment {

    /**
     * Each field mirrors the JSON key of the same name; orderTime is kept as the raw string
     * received, while price, gameId and both uids are plain ints.
     */
    private String gameLogo;
    private String gameName;
    private int inning;
    private String fromAvatar;
    private String fromNick;
    private String toAvatar;
    private String toNick;
    private String orderNo;
    private String  orderTime;
    private int price;
    private int gameId;
    private int fromUid;
    private int toUid;


    /**
     * Both values go straight to the parent constructor unchecked, so the caller chooses the
     * attachment's type pair.
     */
    public GameInviteAttachment(int inningType, int inningRequestInfo) {
        super(inningType, inningRequestInfo);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.gameLogo = data.getString("gameLogo");
        this.gameName =data.getString("gameName");
        this.inning = data.getInteger("inning");
        this.fromAvatar = data.getString("fromAvatar");
        this.fromNick = data.getString("fromNick");
        this.toAvatar = data.getString("toAvatar");
        this.toNick =data.getString("toNick");
        this.orderNo = data.getString("orderNo");
        this.orderTime = data.getString("orderTime");
        this.price = data.getInteger("price");
        this.gameId = data.getInteger("gameId");
        this.fromUid = data.getInteger("fromUid");
        this.toUid = data.getInteger("toUid");
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getFromNick() {
        return fromNick;
    }

    public int getFromUid() {
        return fromUid;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameLogo() {
        return gameLogo;
    }

    public String getGameName() {
        return gameName;
    }

    public int getInning() {
        return inning;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public int getPrice() {
        return price;
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public String getToNick() {
        return toNick;
    }

    public int getToUid() {
        return toUid;
    }

    @Override
    protected JSONObject packData() {
        return null;
    }


    /**
     * The setters assign values exactly as given, with no null or range checks, so a hand-built
     * invite holds only what the calls made on it put there.
     */
    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameLogo(String gameLogo) {
        this.gameLogo = gameLogo;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public void setToNick(String toNick) {
        this.toNick = toNick;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    @Override
    public String toString() {
        return "GameInviteAttachment{" +
                ", gameLogo=" + gameLogo +
                ", gameName=" + gameName +
                ", inning=" + inning +
                ", fromAvatar=" + fromAvatar +
                ", fromNick=" + fromNick +
                ", toAvatar=" + toAvatar +
                ", toNick=" + toNick +
                ", orderNo=" + orderNo +
                ", orderTime=" + orderTime +
                ", price=" + price +
                ", gameId=" + gameId +
                ", fromUid=" + fromUid +
                ", toUid=" + toUid +
                '}';
    }

}
