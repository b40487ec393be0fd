package com.melnerio.core.family.bean;

import lombok.Data;

/**
 * A transaction row of a bill list; data is the amount (negative when spent).
 */
@Data
public class TransactionRecordInfo {
    private long uid;
    private String avatar;
    private String title;
    private String desc;
    private String date;
    private String moneyName;
    private int type;
    private double data;
}
