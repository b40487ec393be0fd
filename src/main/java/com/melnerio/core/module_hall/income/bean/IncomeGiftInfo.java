package com.melnerio.core.module_hall.income.bean;

import lombok.Data;

/**
 * One gift in a hall member's income detail: how many were received and their price in gold.
 */
@Data
public class IncomeGiftInfo {
    private String giftName;
    private String picUrl;
    private long goldPrice;
    private int giftNum;
}
