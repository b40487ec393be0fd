package com.melnerio.core.manager.event;

/**
 * The user's hall (guild) membership changed (IM 32/324, 32/325).
 */
public class HallInfoChangeEvent {
}
