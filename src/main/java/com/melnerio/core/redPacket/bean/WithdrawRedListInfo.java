/*
 * Serializable row of the withdrawable list returned by getRedList: packet id, whole-number
 * amount, status and sequence number, plus a local selection flag.
 */
package com.melnerio.core.redPacket.bean;

import java.io.Serializable;

/**
 * <p> 可提现列表数据
 */
public class WithdrawRedListInfo implements Serializable {

    /**
     * Public field with no accessors, read and written directly. It starts as false.
     */
    public boolean isSelected;//控制item选中
    private int packetId; // 现金ID
    private int packetNum; // 发放现金数量
    private int prodStauts; // 提现状态
    private int seqNo;


    public int getPacketId() {
        return packetId;
    }

    public int getPacketNum() {
        return packetNum;
    }

    public int getProdStauts() {
        return prodStauts;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public void setPacketNum(int packetNum) {
        this.packetNum = packetNum;
    }

    public void setProdStauts(int prodStauts) {
        this.prodStauts = prodStauts;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }
}
