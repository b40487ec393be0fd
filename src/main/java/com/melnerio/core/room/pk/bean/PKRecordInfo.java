/*
 * One PK in the records: its id, creation time, result code and teams.
 */
package com.melnerio.core.room.pk.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 一场PK的记录
 */
@Data
public class PKRecordInfo implements Serializable {
    private String pkId;
    private long createTime;
    private int result;
    private List<PKTeamInfo> teams;
}
