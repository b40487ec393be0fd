package com.melnerio.core.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 麦位的状态: one seat of the room's "micQueue" extension (locked, mic closed).
 */
@Data
public class RoomMicInfo implements Serializable {
    private int position;
    /** 锁麦: only the owner, an admin or someone they place may sit here. */
    private boolean micLock;
    /** 闭麦: whoever sits here is not heard. */
    private boolean micMute;
}
