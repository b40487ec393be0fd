package com.melnerio.core.room.queuing_mic.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 排麦变化: the seat it is about
 */
@Data
public class QueuingMicInfo implements Serializable {
    private int micPos;
    private long uid;
    private String nick;
}
