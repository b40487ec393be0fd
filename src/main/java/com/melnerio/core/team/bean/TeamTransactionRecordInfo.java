/*
 * One group transaction record: user, source, amount and its time.
 */
package com.melnerio.core.team.bean;

import lombok.Data;

@Data
public class TeamTransactionRecordInfo {
    private long uid;
    private String nick;
    private String avatar;
    private String source;
    private double amount;
    private long time;
}
