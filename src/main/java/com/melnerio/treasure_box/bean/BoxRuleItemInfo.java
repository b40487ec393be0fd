/*
 * Describes one prize entry in a box's rule list as a serializable bean.
 * TreasureBoxModelImpl.getBoxRules returns a list of these from the box/getOpenBoxRule endpoint.
 */
package com.melnerio.treasure_box.bean;

import java.io.Serializable;

/**
 * 宝箱单个奖品的规则信息
 */
public class BoxRuleItemInfo implements Serializable {

    private int platformValue;
    private int prizeNum;
    private int keyNum;
    /**
     * Image address of the prize. The matching field in PrizeInfo is named prizeImgUrl instead, so
     * the two beans do not share this name.
     */
    private String prizeUrl;
    private String prizeName;
    private int prizeLevel;
    /**
     * Creation time held as a long; this class fixes no unit for it.
     */
    private long createTime;
    /**
     * Display rate kept as a string, so no numeric parsing or range check happens here.
     */
    private String showRate;

    public long getCreateTime() {
        return createTime;
    }


    public int getKeyNum() {
        return keyNum;
    }


    public int getPlatformValue() {
        return platformValue;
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


    public String getPrizeUrl() {
        return prizeUrl;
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


    public void setPrizeLevel(int prizeLevel) {
        this.prizeLevel = prizeLevel;
    }


    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }


    public void setPrizeNum(int prizeNum) {
        this.prizeNum = prizeNum;
    }


    public void setPrizeUrl(String prizeUrl) {
        this.prizeUrl = prizeUrl;
    }


    public void setShowRate(String showRate) {
        this.showRate = showRate;
    }

}
