/*
 * Response for a hall income query: a total amount plus one HallIncomeInfo row per hall.
 */
package com.melnerio.core.module_hall.income.bean;

import java.util.List;

import lombok.Data;

@Data
public class HallTotalIncomeInfo {
    /**
     * 总收益
     */
    private double total;
    /**
     * 厅收益
     */
    private List<HallIncomeInfo> income;

    /**
     * Only toString is hand-written here; the list prints each row through
     * HallIncomeInfo.toString, while Lombok still generates equals and hashCode.
     */
    @Override
    public String toString() {
        return "HallTotalIncomeInfo(total=" + getTotal() + ", income=" + getIncome() + ")";
    }
}
