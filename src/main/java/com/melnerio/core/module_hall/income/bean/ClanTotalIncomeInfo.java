/*
 * Response for a clan income query: a total amount plus one ClanIncomeInfo row per hall.
 */
package com.melnerio.core.module_hall.income.bean;

import java.util.List;

import lombok.Data;

@Data
public class ClanTotalIncomeInfo {
    /**
     * 总收益
     */
    private double total;
    /**
     * 公会收益
     */
    private List<ClanIncomeInfo> income;
}
