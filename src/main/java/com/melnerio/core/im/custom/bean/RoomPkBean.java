package com.melnerio.core.im.custom.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 跨房PK as one room sees it: its own side (c*) against the other room (a*), their amounts and
 * top senders, the state (1 fighting, 2 over while the loser serves its penalty) and the winner.
 */
@Data
public class RoomPkBean implements Serializable {
    private long roundId;
    private int pkState;
    private int pkDuration;
    private String pkDesc;
    private String msg;
    private boolean force;
    private long beginTime;
    private long endTime;
    private long penaltyEndTime;
    private String inviteRoomTitle;

    private long aUid;
    private String aNick;
    private String aTitle;
    private String aAvatar;
    private long aAmount;
    private int aMicStatus;
    private List<RankBean> asRank;
    private List<RankBean> arRank;

    private long cUid;
    private String cNick;
    private String cTitle;
    private String cAvatar;
    private long cAmount;
    private float cPercent;
    private List<RankBean> csRank;
    private List<RankBean> crRank;

    private long winUid;
    private String winNick;
    private String winTitle;
    private String winAvatar;
    private String failNick;
    private String failTitle;
    private String failAvatar;

    /** One of a side's top senders. */
    @Data
    public static class RankBean implements Serializable {
        private String uid;
        private String nick;
        private String avatar;
        private String amount;
    }
}
