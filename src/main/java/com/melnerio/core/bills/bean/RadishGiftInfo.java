/*
 * One gift record; RadishGiftListInfo groups these by day, and BillItemEntity carries one per row.
 */
package com.melnerio.core.bills.bean;

import lombok.Data;

/**
 * 萝卜礼物记录
 */
@Data
public class RadishGiftInfo {
    private long createTime;
    private String giftName;
    private String giftPicUrl;
    private int giftNum;
    private String amountStr;
    private String currencyStr;
    private String describeStr;
}
