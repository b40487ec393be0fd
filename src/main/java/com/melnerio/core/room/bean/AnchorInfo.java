package com.melnerio.core.room.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 主播信息
 */
@Data
public class AnchorInfo implements Serializable {
    private long uid;
    private long roomUid;
    private String nick;
    private String avatar;
    private String title;
    private int onlineNum;
}
