/*
 * One red-packet bill record; RedBagListInfo groups these by date.
 */
package com.melnerio.core.bills.bean;

import lombok.Data;

/**
 * 红包记录
 */
@Data
public class RedBagInfo {
    private long createTime;
    private double packetNum;
    private String typeStr;
}
