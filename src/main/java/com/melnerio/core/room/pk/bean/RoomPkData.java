package com.melnerio.core.room.pk.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lombok.Data;

/**
 * 房间PK: its mode, how votes count (1 gift value, 2 people), state (1 created, 2 fighting, 3 ended) and teams
 */
@Data
public class RoomPkData implements Serializable {
    private String pkId;
    private int pkMode;
    private int voteMode;
    private int pkStatus;
    private long duration;
    private long beginTime;
    private long endTime;
    private long curPkTimeUntilEnd;
    private int result;
    private List<PKTeamInfo> teams;
    private Map<Integer, Map<Long, Set<Long>>> sendGiftUids;
}
