package com.melnerio.core.community.bean.comment;

import com.melnerio.core.vip.UserVipInfo;

import lombok.Data;

/**
 * A reply under comment parentId, to toNick. replyCount is how many replies the comment has now.
 */
@Data
public class Reply {
    private long replyId;
    private long parentId;
    private long uid;
    private String nick;
    private String avatar;
    private UserVipInfo userVipInfoVO;
    private boolean landLordFlag;
    private String toNick;
    private String content;
    private long publishTime;
    private int replyCount;
}
