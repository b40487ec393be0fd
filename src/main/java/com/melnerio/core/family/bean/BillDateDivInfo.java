package com.melnerio.core.family.bean;

import lombok.Data;

/**
 * A month header of a bill list with the month's income and expense.
 */
@Data
public class BillDateDivInfo {
    private String date;
    private String moneyName;
    private double income;
    private double expend;
}
