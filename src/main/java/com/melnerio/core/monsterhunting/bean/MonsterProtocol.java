package com.melnerio.core.monsterhunting.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 怪兽广播 (17/171): a monster coming to, appearing in or leaving a room.
 */
@Data
public class MonsterProtocol implements Serializable {
    private int first;
    private int second;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {
        private long monsterId;
        private String monsterName;
        private String monsterImg;
        private int levelNum;
        private long appearRoomUid;
        /** 1 coming, 2 appeared, 3 beaten, 4 gone. */
        private int monsterStatus;
        private long beforeAppearSeconds;
        private long beforeDisappearSeconds;
        private String notifyMessage;
    }
}
