package com.melnerio.core.room.queuing_mic.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 排麦队列, and where this user is in it (0 not queuing)
 */
@Data
public class RespQueuingMicListInfo implements Serializable {
    private int count;
    private int myPos;
    private List<QueuingMicMemeberInfo> queue;
}
