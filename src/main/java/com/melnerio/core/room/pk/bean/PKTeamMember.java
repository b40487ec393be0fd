/*
 * One member of a PK team as records list them, with that member's score.
 */
package com.melnerio.core.room.pk.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * PK队伍里的一个人
 */
@Data
public class PKTeamMember implements Serializable {
    private String uid;
    private String nick;
    private String avatar;
    private int gender;
    private long score;
}
