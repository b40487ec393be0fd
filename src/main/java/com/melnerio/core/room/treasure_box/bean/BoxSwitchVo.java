package com.melnerio.core.room.treasure_box.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 房间宝箱开关: whether the room's treasure box is open, and its entrance icon.
 */
@Data
public class BoxSwitchVo implements Serializable {
    private boolean openBoxSwitch;
    private String openBoxIcon;
}
