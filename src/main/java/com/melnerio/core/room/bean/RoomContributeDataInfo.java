package com.melnerio.core.room.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 房间贡献榜
 */
@Data
public class RoomContributeDataInfo implements Serializable {
    public List<RoomContributeUserInfo> rankings;
    private long totalNum;
}
