package com.melnerio.core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A user named by uid, with the nick and PK group an invitation to the mic carries.
 */
@Data
public class BaseInfo implements Serializable {
    private long uid;
    private String nick;
    private int groupType;

    public BaseInfo(long uid) {
        this.uid = uid;
    }

    public BaseInfo(long uid, String nick) {
        this.uid = uid;
        this.nick = nick;
    }

    public BaseInfo(long uid, String nick, int groupType) {
        this.uid = uid;
        this.nick = nick;
        this.groupType = groupType;
    }
}
