/*
 * Holds the outcome of a box draw. The draw endpoints in both models return it inside
 * ServiceResult, and toBoxResult casts the payload to this type.
 */
package com.melnerio.treasure_box.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 开宝箱的结果
 */
public class OpenBoxResult implements Serializable {

    /**
     * Plain flag with no logic attached. It stays false until setSpecialStatus is called.
     */
    private boolean specialStatus;
    private List<PrizeInfo> prizeItemList;
    private int remainKeyNum;

    public List<PrizeInfo> getPrizeItemList() {
        return prizeItemList;
    }


    public int getRemainKeyNum() {
        return remainKeyNum;
    }


    public boolean isSpecialStatus() {
        return specialStatus;
    }


    public void setPrizeItemList(List<PrizeInfo> prizeItemList) {
        this.prizeItemList = prizeItemList;
    }


    public void setRemainKeyNum(int remainKeyNum) {
        this.remainKeyNum = remainKeyNum;
    }


    public void setSpecialStatus(boolean specialStatus) {
        this.specialStatus = specialStatus;
    }

}
