/*
 * A PK participant on the mic: the user and the id of their team.
 */
package com.melnerio.core.room.pk.bean;

import com.melnerio.core.user.bean.UserInfo;
import java.io.Serializable;
import lombok.Data;

/**
 * 参加PK的麦上用户和他的队伍
 */
@Data
public class PKMemberInfo implements Serializable {
    private UserInfo userInfo;
    private int teamId;
}
