/*
 * One radish record; RadishRecordListInfo groups these by day for bill rows.
 */
package com.melnerio.core.bills.bean;

import lombok.Data;

/**
 * 萝卜收支记录
 */
@Data
public class RadishRecordInfo {
    private long createTime;
    private String amountStr;
    private String describeStr;
}
