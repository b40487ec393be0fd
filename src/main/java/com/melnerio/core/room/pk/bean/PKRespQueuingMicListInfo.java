/*
 * The PK mic queue as the server answers it: its count, myPos, and the people waiting.
 */
package com.melnerio.core.room.pk.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * PK排麦队列
 */
@Data
public class PKRespQueuingMicListInfo implements Serializable {
    private int count;
    private int myPos;
    private List<PKQueuingMicMemberInfo> queue;
}
