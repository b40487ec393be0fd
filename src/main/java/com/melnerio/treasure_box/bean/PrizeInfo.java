/*
 * Represents one prize record. It serves as an item in draw results and as the element of the list
 * fetched by TreasureBoxModelImpl.getPrizeRecords. Its fields mirror BoxRuleItemInfo, except that
 * the image address is named prizeImgUrl.
 */
package com.melnerio.treasure_box.bean;

import java.io.Serializable;

/**
 * 中奖记录
 */
public class PrizeInfo implements Serializable {

    private int platformValue;
    private String showRate;
    private int prizeLevel;
    private int keyNum;
    private long createTime;
    private int prizeNum;
    private String prizeImgUrl;
    private String prizeName;

    /**
     * Leaves every field at its default value (0, 0L or null) so that setters can fill them in.
     */
    public PrizeInfo() {

    }

    public long getCreateTime() {
        return createTime;
    }


    public int getKeyNum() {
        return keyNum;
    }


    public int getPlatformValue() {
        return platformValue;
    }


    public String getPrizeImgUrl() {
        return prizeImgUrl;
    }


    public int getPrizeLevel() {
        return prizeLevel;
    }


    public String getPrizeName() {
        return prizeName;
    }


    public int getPrizeNum() {
        return prizeNum;
    }


    public String getShowRate() {
        return showRate;
    }


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }


    public void setPlatformValue(int platformValue) {
        this.platformValue = platformValue;
    }


    public void setPrizeImgUrl(String prizeImgUrl) {
        this.prizeImgUrl = prizeImgUrl;
    }


    public void setPrizeLevel(int prizeLevel) {
        this.prizeLevel = prizeLevel;
    }


    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }


    public void setPrizeNum(int prizeNum) {
        this.prizeNum = prizeNum;
    }


    public void setShowRate(String showRate) {
        this.showRate = showRate;
    }


    /**
     * Sets only the image address and the level. For example, new PrizeInfo(url, 3) yields
     * prizeLevel 3, prizeNum 0, keyNum 0, createTime 0 and a null name and rate.
     */
    public PrizeInfo(String prizeImgUrl, int prizeLevel) {
        this.prizeImgUrl = prizeImgUrl;
        this.prizeLevel = prizeLevel;
    }

}
