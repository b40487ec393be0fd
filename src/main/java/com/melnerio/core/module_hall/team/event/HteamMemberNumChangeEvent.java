package com.melnerio.core.module_hall.team.event;

import lombok.Data;

/**
 * Members were added to the hall group chat chatId.
 */
@Data
public class HteamMemberNumChangeEvent {
    private final long chatId;
}
