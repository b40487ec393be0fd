/*
 * A serializable Lombok bean that gives one room's title, avatar, goldAmount, ranking and
 * diffAmount on the half-hour board, with its contributor rows as RoomContributeUserInfo.
 */
package com.melnerio.core.room.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 房间半小时榜
 */
@Data
public class RoomRankHalfHourDataInfo implements Serializable {
    private long roomUid;
    private String title;
    private String avatar;
    private long goldAmount;
    private int ranking;
    private long diffAmount;
    private List<RoomContributeUserInfo> rankings;
}
