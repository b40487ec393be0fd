package com.melnerio.core.room.event;

/**
 * The room screen should close.
 */
public class FinishAvRoomEvent {
}
