package com.melnerio.core.family.bean.response.moneyManagement;

import java.util.List;

import lombok.Data;

/**
 * One month of currency records; month is the month's start in milliseconds.
 */
@Data
public class MonthlyRecord {
    private long month;
    private String moneyName;
    private double income;
    private double cost;
    private List<RecordItem> list;

    @Data
    public static class RecordItem {
        private long uid;
        private String avatar;
        private String title;
        private String source;
        private int type;
        private double amount;
        private long time;
    }
}
