/*
 * Holds the outcome of opening an honour box: the prize list, the remaining key count and the gold
 * spent, in a serializable bean.
 */
package com.melnerio.treasure_box.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 开宝箱的结果
 */
public class OpenBoxHonourResult implements Serializable {

    /**
     * The setter stores the given list reference and the getter returns it, so the caller and this
     * bean share the same list object.
     */
    private List<PrizeInfo> prizeItemList;
    private int remainKeyNum;

    private int spendGold;

    public List<PrizeInfo> getPrizeItemList() {
        return prizeItemList;
    }


    public int getRemainKeyNum() {
        return remainKeyNum;
    }


    public void setPrizeItemList(List<PrizeInfo> prizeItemList) {
        this.prizeItemList = prizeItemList;
    }


    public void setRemainKeyNum(int remainKeyNum) {
        this.remainKeyNum = remainKeyNum;
    }

    public int getSpendGold() {
        return spendGold;
    }

    public void setSpendGold(int spendGold) {
        this.spendGold = spendGold;
    }

}
