package com.melnerio.core.room.giftvalue.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The gift values of all the room's seats at one moment (the server's time, in ms).
 */
@Data
public class RoomGiftValue implements Serializable {
    private List<IndexGiftValue> giftValueVos;
    private long currentTime;
}
