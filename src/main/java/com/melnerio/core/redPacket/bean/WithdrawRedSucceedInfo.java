/*
 * Serializable result of a getRedWithdraw request, holding the withdrawn amount and the uid.
 */
package com.melnerio.core.redPacket.bean;

import java.io.Serializable;

/**
 * <p> 发起提现申请 返回的数据
 */
public class WithdrawRedSucceedInfo implements Serializable {

    private double packetNum;//提现现金数量
    private long uid;


    public double getPacketNum() {
        return packetNum;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Takes an int that is widened into the double field, so 5 is stored as 5.0.
     */
    public void setPacketNum(int packetNum) {
        this.packetNum = packetNum;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
