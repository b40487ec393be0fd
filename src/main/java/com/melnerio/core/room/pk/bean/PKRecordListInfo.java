/*
 * A page of PK records, together with the total the server reports.
 */
package com.melnerio.core.room.pk.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * PK记录
 */
@Data
public class PKRecordListInfo implements Serializable {
    private List<PKRecordInfo> records;
    private int total;
}
