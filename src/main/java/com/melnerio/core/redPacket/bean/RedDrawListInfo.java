/*
 * A serializable Lombok bean for one row of the withdrawal list; packetNum holds the amount as a
 * double.
 */
package com.melnerio.core.redPacket.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 红包提现记录中的一条: who got how much.
 */
@Data
public class RedDrawListInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private double packetNum;
    private long createTime;
}
