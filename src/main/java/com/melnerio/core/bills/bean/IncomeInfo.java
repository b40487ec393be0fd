package com.melnerio.core.bills.bean;

import lombok.Data;

/**
 * 收入记录 (gift and chat income, withdrawals): recordTime in milliseconds.
 */
@Data
public class IncomeInfo {
    private long recordTime;
    private double diamondNum;
    private double goldNum;
    private double money;
    private String giftName;
    private String giftPic;
    private String userNick;
    private String userAvatar;
    private String targetNick;
    private String targetAvatar;
}
