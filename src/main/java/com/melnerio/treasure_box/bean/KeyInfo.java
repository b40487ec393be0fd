/*
 * Carries a user's key data for one box type. The getUserKey methods of both TreasureBoxModelImpl
 * and RoomTreasureBoxModelImpl return it after RxHelper.handleBeanData processes the
 * ServiceResult.
 */
package com.melnerio.treasure_box.bean;

import java.io.Serializable;

/**
 * 获取Key的信息
 */
public class KeyInfo implements Serializable {

    private int goldNum;
    private int keyPrice;
    /**
     * Stored as a plain int, and this bean gives it no range or meaning.
     */
    private int sendMessageSwitchLevel;
    private int keyNum;

    public int getGoldNum() {
        return goldNum;
    }


    public int getKeyNum() {
        return keyNum;
    }


    public int getKeyPrice() {
        return keyPrice;
    }


    public int getSendMessageSwitchLevel() {
        return sendMessageSwitchLevel;
    }


    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }


    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }


    public void setKeyPrice(int keyPrice) {
        this.keyPrice = keyPrice;
    }


    public void setSendMessageSwitchLevel(int sendMessageSwitchLevel) {
        this.sendMessageSwitchLevel = sendMessageSwitchLevel;
    }

}
