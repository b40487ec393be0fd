// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the role of a chatroom member.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    GUEST, NORMAL, ADMIN, CREATOR
}
