package com.melnerio.core.bills.bean;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 一页萝卜账单: the records grouped by day (the key is the day's time in milliseconds).
 */
@Data
public class RadishRecordListInfo {
    private List<Map<String, List<RadishRecordInfo>>> billList;
}
