/*
 * Carries the details of one gift event: the gift's name, count and picture, the sender's and
 * receiver's identities, and the room title and uid. Each field has a plain getter and setter with
 * no validation, so readers get exactly what the producer stored.
 */
package com.melnerio.core.home.bean;

public class GiftServiceMsgVo {
    private String giftName;
    /**
     * Gift count for this event; an int that stays 0 until set.
     */
    private int giftNum;
    private String giftPicUrl;
    private String receiverAvatar;
    /**
     * The receiver has two long identifiers, ErbanNo and uid, held separately; both default to 0
     * when never set, so 0 cannot be told apart from an absent value.
     */
    private long receiverErbanNo;
    private String receiverNick;
    private long receiverUid;
    /**
     * Title and uid of the room the event belongs to.
     */
    private String roomTitle;
    private long roomUid;
    /**
     * Sender fields mirror the receiver fields one for one: avatar, ErbanNo, nick and uid.
     */
    private String senderAvatar;
    private long senderErbanNo;
    private String senderNick;
    private long senderUid;

    public String getGiftName() {
        return this.giftName;
    }

    public int getGiftNum() {
        return this.giftNum;
    }

    public String getGiftPicUrl() {
        return this.giftPicUrl;
    }

    public String getReceiverAvatar() {
        return this.receiverAvatar;
    }

    public long getReceiverErbanNo() {
        return this.receiverErbanNo;
    }

    public String getReceiverNick() {
        return this.receiverNick;
    }

    public long getReceiverUid() {
        return this.receiverUid;
    }

    public String getRoomTitle() {
        return this.roomTitle;
    }

    public long getRoomUid() {
        return this.roomUid;
    }

    public String getSenderAvatar() {
        return this.senderAvatar;
    }

    public long getSenderErbanNo() {
        return this.senderErbanNo;
    }

    public String getSenderNick() {
        return this.senderNick;
    }

    public long getSenderUid() {
        return this.senderUid;
    }

    /**
     * Setters store the argument as given; a null string is kept, so code reading the getters must
     * handle null.
     */
    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftPicUrl(String giftPicUrl) {
        this.giftPicUrl = giftPicUrl;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public void setReceiverErbanNo(long receiverErbanNo) {
        this.receiverErbanNo = receiverErbanNo;
    }

    public void setReceiverNick(String receiverNick) {
        this.receiverNick = receiverNick;
    }

    public void setReceiverUid(long receiverUid) {
        this.receiverUid = receiverUid;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public void setSenderErbanNo(long senderErbanNo) {
        this.senderErbanNo = senderErbanNo;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    public void setSenderUid(long senderUid) {
        this.senderUid = senderUid;
    }
}
