/*
 * Holds single-anchor room incomes, each a SingleRoomIncomeInfo, and their total in diamonds.
 */
package com.melnerio.core.module_hall.income.bean;

import java.util.List;

import lombok.Data;

@Data
public class SingleRoomTotalIncomeInfo {
    private double totalDiamond;
    private List<SingleRoomIncomeInfo> incomes;
}
