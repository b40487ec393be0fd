package com.melnerio.core.bean;

import lombok.Data;

/**
 * One newcomer in the room's newbie pool (/newbie/poolList): who they are, their level badges and
 * whether the current user has greeted them.
 */
@Data
public class RoomNewbieInfo {
    private int uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private String experUrl;
    private String charmUrl;
    private boolean hello;
}
