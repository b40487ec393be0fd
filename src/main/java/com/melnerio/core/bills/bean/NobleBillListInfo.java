package com.melnerio.core.bills.bean;

import java.util.List;
import java.util.Map;

/**
 * 一页贵族账单, grouped by date: each map holds one date and its records.
 */
public class NobleBillListInfo {
    public List<Map<String, List<NobleBillInfo>>> billList;

    public static class NobleBillInfo {
        private long recordTime;
        private String optStr;
        private String payStr;

        public long getRecordTime() {
            return recordTime;
        }

        public String getOptStr() {
            return optStr;
        }

        public String getPayStr() {
            return payStr;
        }
    }
}
