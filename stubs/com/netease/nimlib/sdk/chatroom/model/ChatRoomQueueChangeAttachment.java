// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the payload of a queue-change notification: the key and value that changed.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.Collections;

public class ChatRoomQueueChangeAttachment extends ChatRoomNotificationAttachment {
    private final ChatRoomQueueChangeType changeType;
    private final String key;
    private final String content;

    public ChatRoomQueueChangeAttachment(ChatRoomQueueChangeType changeType, String key, String content) {
        super(NotificationType.ChatRoomQueueChange, Collections.<String>emptyList(), Collections.<String>emptyList(), null);
        this.changeType = changeType;
        this.key = key;
        this.content = content;
    }

    public ChatRoomQueueChangeType getChatRoomQueueChangeType() {
        return changeType;
    }

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }
}
