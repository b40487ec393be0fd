/*
 * A user invited onto a seat (position) for a PK, with the team given in groupType.
 */
package com.melnerio.core.room.pk.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 被邀请上麦参加PK的人
 */
@Data
public class RoomPKInvitedUpMicMember implements Serializable {
    private String uid;
    private String nick;
    private int position;
    private int groupType;
}
