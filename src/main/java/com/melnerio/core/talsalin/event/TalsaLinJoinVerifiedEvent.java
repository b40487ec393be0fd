package com.melnerio.core.talsalin.event;

import lombok.Data;

/**
 * The owner of world worldId answered the user's request to join: actionType 2 accepted it.
 */
@Data
public class TalsaLinJoinVerifiedEvent {
    private long worldId;
    private int actionType;
}
