/*
 * One entry of the PK mic queue: who waits (uid, nick, avatar, gender) and their groupType.
 */
package com.melnerio.core.room.pk.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * PK排麦的一个人
 */
@Data
public class PKQueuingMicMemberInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private int groupType;
}
