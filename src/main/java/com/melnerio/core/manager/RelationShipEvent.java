package com.melnerio.core.manager;

import java.util.List;

/**
 * A change in the user's relations: FRIEND_CHANGED carries the whole friend list as it is now.
 */
public class RelationShipEvent {
    public static final int FRIEND_CHANGED = 2;

    public final int event;
    public final List<String> accounts;

    public RelationShipEvent(int event, List<String> accounts) {
        this.event = event;
        this.accounts = accounts;
    }
}
