package com.melnerio.core.community.bean;

import lombok.Data;

/**
 * An interaction notice: uid (nick, avatar, male) liked, commented on or replied to dynamic
 * dynamicId (type and content or dynamicRes say what it shows). actionType 1 with targetUid the
 * viewer marks a reply to them.
 */
@Data
public class CommunityNoticeInfo {
    private long uid;
    private String nick;
    private String avatar;
    private boolean male;
    private long dynamicId;
    private long worldId;
    private String worldName;
    private int type;
    private String content;
    private DynamicMedia dynamicRes;
    private String message;
    private int actionType;
    private long targetUid;
    private long publishTime;
}
