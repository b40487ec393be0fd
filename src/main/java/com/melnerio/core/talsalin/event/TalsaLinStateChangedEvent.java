package com.melnerio.core.talsalin.event;

import lombok.Data;

/**
 * The user joined a world (joined) or left or dissolved world worldId.
 */
@Data
public class TalsaLinStateChangedEvent {
    private final boolean joined;
    private final int worldId;

    public static TalsaLinStateChangedEvent newInstance(boolean joined) {
        return new TalsaLinStateChangedEvent(joined, 0);
    }

    public static TalsaLinStateChangedEvent newInstance(boolean joined, int worldId) {
        return new TalsaLinStateChangedEvent(joined, worldId);
    }
}
