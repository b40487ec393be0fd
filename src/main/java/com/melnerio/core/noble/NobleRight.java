/*
 * Holds one noble tier's settings as a Serializable bean: an id and name, four gold amounts for
 * opening and renewing the tier, and nineteen privilege switches. Each switch keeps the raw byte
 * passed to its setter and is read back only as a boolean through an is-getter, where a stored
 * value of 1 or more counts as granted. Fields keep Java's defaults until set, so an unset switch
 * reads as false and an unset amount as 0.
 */
package com.melnerio.core.noble;

import java.io.Serializable;

public class NobleRight implements Serializable {

    /**
     * Plain int with no range check; the setter stores whatever it is given.
     */
    private int id;
    private String name;
    /**
     * The four amounts are plain ints with no sign or range check, so zero or negative values are
     * stored as given.
     */
    private int openGold; //开通价格
    private int openReturn; //开通返现
    private int renewGold;//续费价格
    private int renewReturn;//续费返现
    /**
     * The privilege switches start here; no getter returns the raw byte, only the result of the
     * threshold test in the matching is-getter.
     */
    private byte goodNum;//靓号预约特权
    private byte enterNotice;//进场提示
    private byte spacialFace;//专属表情特权
    private byte rankHide;//榜单隐身特权

    /**
     * Second group of switches, following the same byte-to-boolean rule as the four above.
     */
    private byte prevent;//防踢特权
    private byte chatBubble;//聊天气泡特权
    private byte userPage;//用户页特权
    private byte userMedal;//个人页勋章特权
    private byte enterHide;//进场隐身特权
    private byte openNotice;//开通通知特权
    private byte roomBackground;//背景特权
    private byte recomRoom;//厅主推荐
    private byte micHalo;//麦位光环特权
    private byte openEffect;//开场特效特权
    private byte roomMedal;//房主页贵族勋章特权
    private byte screenMedal;//公屏贵族勋章特权
    private byte micDecorate;//麦位装饰特权
    private byte nobleGift;//贵族专属礼物
    private byte specialService;//专属特权

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOpenGold() {
        return openGold;
    }

    public void setOpenGold(int openGold) {
        this.openGold = openGold;
    }

    public int getOpenReturn() {
        return openReturn;
    }

    public void setOpenReturn(int openReturn) {
        this.openReturn = openReturn;
    }

    public int getRenewGold() {
        return renewGold;
    }

    public void setRenewGold(int renewGold) {
        this.renewGold = renewGold;
    }

    public int getRenewReturn() {
        return renewReturn;
    }

    public void setRenewReturn(int renewReturn) {
        this.renewReturn = renewReturn;
    }

    /**
     * Threshold test rather than equality: byte is signed, so stored values 1 to 127 give true and
     * -128 to 0 give false, e.g. 2 reads as granted while -1 does not.
     */
    public boolean isGoodNum() {
        return goodNum >=1 ;
    }

    /**
     * Stores the byte unchanged; nothing clamps it to 0 or 1, so the threshold in isGoodNum sees
     * exactly what was set.
     */
    public void setGoodNum(byte goodNum) {
        this.goodNum = goodNum;
    }

    public boolean isEnterNotice() {
        return enterNotice >=1 ;
    }

    public void setEnterNotice(byte enterNotice) {
        this.enterNotice = enterNotice;
    }

    public boolean isSpacialFace() {
        return spacialFace >=1 ;
    }

    public void setSpacialFace(byte spacialFace) {
        this.spacialFace = spacialFace;
    }

    public boolean isRankHide() {
        return rankHide >=1 ;
    }

    public void setRankHide(byte rankHide) {
        this.rankHide = rankHide;
    }


    /**
     * Same >= 1 test as the flags above; setting this or any other switch to 0 makes its is-getter
     * return false.
     */
    public boolean isPrevent() {
        return prevent>=1;
    }

    public void setPrevent(byte prevent) {
        this.prevent = prevent;
    }

    public boolean isChatBubble() {
        return chatBubble >=1;
    }

    public void setChatBubble(byte chatBubble) {
        this.chatBubble = chatBubble;
    }

    public boolean isUserPage() {
        return userPage >=1;
    }

    public void setUserPage(byte userPage) {
        this.userPage = userPage;
    }

    public boolean isUserMedal() {
        return userMedal >=1;
    }

    public void setUserMedal(byte userMedal) {
        this.userMedal = userMedal;
    }

    public boolean isEnterHide() {
        return enterHide>=1;
    }

    public void setEnterHide(byte enterHide) {
        this.enterHide = enterHide;
    }
    public boolean isOpenNotice() {
        return openNotice>=1;
    }

    public void setOpenNotice(byte openNotice) {
        this.openNotice = openNotice;
    }

    public boolean isRoomBackground() {
        return roomBackground>=1;
    }

    public void setRoomBackground(byte roomBackground) {
        this.roomBackground = roomBackground;
    }
    public boolean isRecomRoom() {
        return recomRoom>=1;
    }

    public void setRecomRoom(byte recomRoom) {
        this.recomRoom = recomRoom;
    }

    public boolean isMicHalo() {
        return micHalo>=1;
    }

    public void setMicHalo(byte micHalo) {
        this.micHalo = micHalo;
    }

    public boolean isOpenEffect() {
        return openEffect>=1;
    }

    public void setOpenEffect(byte openEffect) {
        this.openEffect = openEffect;
    }
    public boolean isRoomMedal() {
        return roomMedal>=1;
    }

    public void setRoomMedal(byte roomMedal) {
        this.roomMedal = roomMedal;
    }

    public boolean isScreenMedal() {
        return screenMedal>=1;
    }

    public void setScreenMedal(byte screenMedal) {
        this.screenMedal = screenMedal;
    }

    public boolean isMicDecorate() {
        return micDecorate>=1;
    }

    public void setMicDecorate(byte micDecorate) {
        this.micDecorate = micDecorate;
    }

    public boolean isNobleGift() {
        return nobleGift>=1;
    }

    public void setNobleGift(byte nobleGift) {
        this.nobleGift = nobleGift;
    }

    /**
     * Like every switch in this class, reads true only for stored values 1 through 127.
     */
    public boolean isSpecialService() {
        return specialService>=1;
    }

    public void setSpecialService(byte specialService) {
        this.specialService = specialService;
    }
}
