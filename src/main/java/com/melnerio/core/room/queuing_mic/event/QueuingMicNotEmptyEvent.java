package com.melnerio.core.room.queuing_mic.event;

/** Someone is waiting in the mic queue. */
public class QueuingMicNotEmptyEvent {
}
