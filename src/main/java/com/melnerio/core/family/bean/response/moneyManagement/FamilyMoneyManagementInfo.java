package com.melnerio.core.family.bean.response.moneyManagement;

import lombok.Data;

/**
 * The family currency summary: the balance, this month's income and cost, and the viewer's
 * position in the family (10 = leader).
 */
@Data
public class FamilyMoneyManagementInfo {
    private String moneyName;
    private double totalAmount;
    private int position;
    private IncomeAndCost incomeAndCost;

    @Data
    public static class IncomeAndCost {
        private double income;
        private double cost;
    }
}
