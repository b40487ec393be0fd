/*
 * Pairs a chat room message with a retry counter; ImRetryManager sets the count to 0 before
 * sending and reads it back on success.
 */
package com.melnerio.core.retry;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public class RetryChatRoomMessage {
    private ChatRoomMessage message;
    private int retryCount;

    public ChatRoomMessage getMessage() {
        return message;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setMessage(ChatRoomMessage message) {
        this.message = message;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
