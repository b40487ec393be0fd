package com.melnerio.core.room.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 交友PK条
 */
@Data
public class DragonBarInfo implements Serializable {
    private int value;
    private boolean isGen;
}
