/*
 * A serializable Lombok bean whose only field is the tips text.
 */
package com.melnerio.core.room.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 公屏上方的提示
 */
@Data
public class RoomMessageViewNoticeInfo implements Serializable {
    private String tips;
}
