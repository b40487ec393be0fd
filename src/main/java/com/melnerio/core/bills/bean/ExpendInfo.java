package com.melnerio.core.bills.bean;

import lombok.Data;

/**
 * 支出记录 (gifts sent, charges): showStr is the money paid as shown.
 */
@Data
public class ExpendInfo {
    private long recordTime;
    private double goldNum;
    private String giftName;
    private String giftPic;
    private String targetNick;
    private String showStr;
}
