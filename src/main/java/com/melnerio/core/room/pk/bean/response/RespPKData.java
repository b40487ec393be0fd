/*
 * The room's current PK together with the server's time (now), both read from one response.
 */
package com.melnerio.core.room.pk.bean.response;

import com.melnerio.core.room.pk.bean.RoomPkData;
import java.io.Serializable;
import lombok.Data;

/**
 * 房间当前的PK和服务器时间
 */
@Data
public class RespPKData implements Serializable {
    private RoomPkData roomPK;
    private long now;
}
