package com.melnerio.core.im.custom.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 宝箱中奖 (26, 261 in the message list only; 81, 811 shown to the room with its effect):
 * user uid (nick) won prizeNum x prizeName.
 */
@Getter
@Setter
public class RoomBoxPrizeAttachment extends FieldAttachment {
    private long uid;
    private String nick;
    private String prizeName;
    private int prizeNum;

    public RoomBoxPrizeAttachment() {
        this(26, 261);
    }

    public RoomBoxPrizeAttachment(int first, int second) {
        super(first, second);
    }
}
