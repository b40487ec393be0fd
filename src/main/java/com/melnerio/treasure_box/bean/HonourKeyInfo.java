/*
 * Holds key data for the honour box: a key count and a key price, both plain ints that stay zero
 * until set.
 */
package com.melnerio.treasure_box.bean;

import java.io.Serializable;

/**
 *  荣耀宝箱的Key的信息
 */
public class HonourKeyInfo implements Serializable {

    private int keyNum;
    private int keyPrice;


    public int getKeyNum() {
        return keyNum;
    }


    public int getKeyPrice() {
        return keyPrice;
    }

    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }

    public void setKeyPrice(int keyPrice) {
        this.keyPrice = keyPrice;
    }

}
