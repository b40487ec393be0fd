// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): how a chatroom queue changed.
package com.netease.nimlib.sdk.chatroom.model;

public enum ChatRoomQueueChangeType {
    /** A key was added or its value replaced. */
    OFFER,
    /** A key was taken out. */
    POLL
}
