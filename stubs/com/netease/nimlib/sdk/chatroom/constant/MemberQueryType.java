// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): which chatroom members a member query lists.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    /** Fixed members (creator, managers, normal members), online or not. */
    NORMAL,
    /** Fixed members who are in the room now. */
    ONLINE_NORMAL,
    /** Guests (visitors without a fixed role) who are in the room now. */
    GUEST
}
