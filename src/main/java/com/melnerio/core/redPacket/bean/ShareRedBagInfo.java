/*
 * Serializable pair of a shared red packet's creation timestamp and its amount. The amount is
 * stored as a double.
 */
package com.melnerio.core.redPacket.bean;

import java.io.Serializable;

/**
 * <p> 分享红包信息
 */
public class ShareRedBagInfo implements Serializable {

    private long createTime; // 红包时间，时间戳
    private double packetNum; // 红包数量

    public long getCreateTime() {
        return createTime;
    }

    public double getPacketNum() {
        return packetNum;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPacketNum(double packetNum) {
        this.packetNum = packetNum;
    }

}
