/*
 * A serializable Lombok bean for one tag choice, with its id, name and picture.
 */
package com.melnerio.core.room.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 房间标签
 */
@Data
public class RoomSettingTabInfo implements Serializable {
    private int id;
    private String name;
    private String pict;
}
