package com.melnerio.core.bills.bean;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 一页收入记录, grouped by date: each map holds one date and its records.
 */
@Data
public class IncomeListInfo {
    private List<Map<String, List<IncomeInfo>>> billList;
}
