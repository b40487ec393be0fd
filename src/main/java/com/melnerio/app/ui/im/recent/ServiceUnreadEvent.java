package com.melnerio.app.ui.im.recent;

/**
 * The unread count of an official account's conversation; type is the account's place in the
 * official accounts (0 communiques, 1 notices, 2 tips).
 */
public class ServiceUnreadEvent {
    public final int type;
    public final int count;

    public ServiceUnreadEvent(int type, int count) {
        this.type = type;
        this.count = count;
    }
}
