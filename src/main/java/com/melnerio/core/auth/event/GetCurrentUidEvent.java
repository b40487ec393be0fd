package com.melnerio.core.auth.event;

import lombok.Data;

/**
 * Posted when a login gives the current uid.
 */
@Data
public class GetCurrentUidEvent {
    private final boolean hasUid;
}
