/*
 * A serializable Lombok bean holding the ranked users as an ArrayList plus the board's totalNum.
 */
package com.melnerio.core.room.bean;

import java.io.Serializable;
import java.util.ArrayList;
import lombok.Data;

/**
 * 房间贡献榜
 */
@Data
public class RoomContributeDataInfo implements Serializable {
    public ArrayList<RoomContributeUserInfo> rankings;
    private long totalNum;
}
