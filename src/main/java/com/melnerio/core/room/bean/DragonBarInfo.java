package com.melnerio.core.room.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 交友PK条
 */
@Data
public class DragonBarInfo implements Serializable {
    /** The drawn ball indexes, as "[i, j, ...]". */
    private String value;
    private boolean isGen;
}
