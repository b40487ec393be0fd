/*
 * A serializable Lombok bean for a party room, giving its uid, roomId, title, avatar and
 * onlineNum.
 */
package com.melnerio.core.room.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 用户所在的派对房
 */
@Data
public class SimplePartyRoomInfo implements Serializable {
    private long uid;
    private long roomId;
    private String title;
    private String avatar;
    private int onlineNum;
}
