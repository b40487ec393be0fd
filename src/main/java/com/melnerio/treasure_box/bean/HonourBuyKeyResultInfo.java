/*
 * Holds the result of buying honour-box keys: a gold count and a key count, both ints that stay
 * zero until set.
 */
package com.melnerio.treasure_box.bean;

import java.io.Serializable;

/**
 *  购买荣耀宝箱的Key的结果
 */
public class HonourBuyKeyResultInfo implements Serializable {

    private int goldNum;

    private int keyNum;

    public int getGoldNum() {
        return goldNum;
    }

    public int getKeyNum() {
        return keyNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }

}
