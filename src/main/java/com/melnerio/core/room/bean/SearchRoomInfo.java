package com.melnerio.core.room.bean;

import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.noble.NobleInfo;
import java.io.Serializable;
import lombok.Data;

/**
 * 搜索到的房间或用户
 */
@Data
public class SearchRoomInfo implements Serializable {
    private long uid;
    private long roomUid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private String title;
    private int onlineNum;
    private int type;
    private int cpState;
    private UserLevelVo userLevelVo;
    public NobleInfo nobleUsers;
}
