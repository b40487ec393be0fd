package com.melnerio.core.community.event;

import lombok.Data;

/**
 * total interaction notices are unread.
 */
@Data
public class UnReadCountEvent {
    private final int total;
}
