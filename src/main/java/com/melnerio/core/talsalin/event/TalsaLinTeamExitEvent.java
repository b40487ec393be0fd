package com.melnerio.core.talsalin.event;

import lombok.Data;

/**
 * The user left the group chat of world worldId.
 */
@Data
public class TalsaLinTeamExitEvent {
    private long worldId;
}
