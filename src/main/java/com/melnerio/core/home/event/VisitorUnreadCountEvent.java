/*
 * Event object carrying one visitor count, with Lombok getters, setters and an all-args
 * constructor.
 */
package com.melnerio.core.home.event;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 访客未读数 Event
 */
@Data
@AllArgsConstructor
public class VisitorUnreadCountEvent {
    private int visitNum;
}
