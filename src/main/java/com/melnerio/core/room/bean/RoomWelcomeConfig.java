package com.melnerio.core.room.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 房间欢迎语
 */
@Data
public class RoomWelcomeConfig implements Serializable {
    private long uid;
    private String msg;
    private boolean open;
    /** Whether the welcomed user already follows the one welcoming. */
    private boolean fans;
}
