package com.melnerio.core.module_hall.income.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * One hall member's income in a period, ranked by rowNum.
 */
@Data
public class IncomeInfo implements Serializable {
    private String rowNum;
    private long reciveUid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private double totalGoldNum;
    private double gameOrderAmount;
}
