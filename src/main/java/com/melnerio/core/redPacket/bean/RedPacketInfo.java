package com.melnerio.core.redPacket.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 现金红包: the user's cash balance and the least that can be withdrawn.
 */
@Data
public class RedPacketInfo implements Serializable {
    private long uid;
    private double packetNum;
    private double minPacketNum;
    private int type;
    private boolean needAlert;
}
