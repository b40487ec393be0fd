package com.melnerio.core.public_chat_hall.event;

/**
 * The seconds left before the user may speak in the public chat hall again (0: now).
 */
public class PublicChatHallMsgCountingDownEvent {
    private final int seconds;

    public PublicChatHallMsgCountingDownEvent(int seconds) {
        this.seconds = seconds;
    }

    public int getSeconds() {
        return seconds;
    }
}
