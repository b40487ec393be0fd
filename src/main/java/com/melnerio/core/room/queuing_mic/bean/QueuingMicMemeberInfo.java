/*
 * Lombok's @Data generates its accessors, equals and hashCode; it is the element type of
 * RespQueuingMicListInfo's queue.
 */
package com.melnerio.core.room.queuing_mic.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 排麦的一个人
 */
@Data
public class QueuingMicMemeberInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private int groupType;
}
