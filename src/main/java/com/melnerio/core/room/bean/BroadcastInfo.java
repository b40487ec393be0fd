/*
 * A serializable Lombok bean holding a broadcast option's type, text, price and remaining count.
 */
package com.melnerio.core.room.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 房间广播配置
 */
@Data
public class BroadcastInfo implements Serializable {
    private int type;
    private String msg;
    private long price;
    private int remainCount;
}
