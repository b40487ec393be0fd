// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the kind of a chatroom notification.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomMemberKicked, ChatRoomQueueChange, ChatRoomInfoUpdated
}
