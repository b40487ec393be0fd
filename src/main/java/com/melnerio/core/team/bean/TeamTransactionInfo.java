package com.melnerio.core.team.bean;

import java.util.List;

import lombok.Data;

/**
 * A group's currency this week and in all, with this week's records.
 */
@Data
public class TeamTransactionInfo {
    private double weekAmount;
    private double totalAmount;
    private List<TeamTransactionRecordInfo> weekRecords;
}
