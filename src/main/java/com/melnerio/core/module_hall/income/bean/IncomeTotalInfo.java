package com.melnerio.core.module_hall.income.bean;

import java.util.List;

import lombok.Data;

/**
 * A hall's income in a period and each member's share.
 */
@Data
public class IncomeTotalInfo {
    private long total;
    private List<IncomeInfo> vos;
}
