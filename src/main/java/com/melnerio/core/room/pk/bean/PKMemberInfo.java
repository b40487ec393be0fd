package com.melnerio.core.room.pk.bean;

import com.melnerio.core.room.queue.bean.MicMemberInfo;
import java.io.Serializable;
import lombok.Data;

/**
 * 参加PK的麦上用户和他的队伍
 */
@Data
public class PKMemberInfo implements Serializable {
    private MicMemberInfo userInfo;
    private int teamId;
}
