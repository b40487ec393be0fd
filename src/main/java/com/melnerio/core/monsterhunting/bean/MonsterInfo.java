package com.melnerio.core.monsterhunting.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 房间怪兽: the room it appears in, its state (1 coming, 2 appeared, 3 beaten or gone) and timing
 */
@Data
public class MonsterInfo implements Serializable {
    private long monsterId;
    private String monsterName;
    private String monsterImg;
    private long appearRoomUid;
    private int monsterStatus;
    private long beforeAppearSeconds;
    private long beforeDisappearSeconds;
    private long totalBlood;
    private long remainBlood;
}
