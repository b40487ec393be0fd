/*
 * Serializable bean for a cash packet: its name, amount, type, owning uid and whether an alert
 * should be shown. Fields are set and read through plain accessors.
 */
package com.melnerio.core.redPacket.bean;

import java.io.Serializable;

/**
 * <p> 现金信息 V2
 */
public class RedPacketInfoV2 implements Serializable {

    private boolean needAlert;
    private String packetName;
    /**
     * Held as a double, so the amount may be fractional, unlike the int packetNum in
     * WithdrawRedListInfo.
     */
    private double packetNum; //现金数量
    private int type;
    private long uid; //用户Id


    public String getPacketName() {
        return packetName;
    }

    public double getPacketNum() {
        return packetNum;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public boolean isNeedAlert() {
        return needAlert;
    }

    public void setNeedAlert(boolean needAlert) {
        this.needAlert = needAlert;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public void setPacketNum(double packetNum) {
        this.packetNum = packetNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
