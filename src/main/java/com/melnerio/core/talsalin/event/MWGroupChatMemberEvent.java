package com.melnerio.core.talsalin.event;

import lombok.Data;

/**
 * count users are now in the voice party of world worldId's group chat.
 */
@Data
public class MWGroupChatMemberEvent {
    private long worldId;
    private int count;
}
