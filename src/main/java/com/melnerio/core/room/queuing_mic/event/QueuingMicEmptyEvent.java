package com.melnerio.core.room.queuing_mic.event;

/** The mic queue is empty. */
public class QueuingMicEmptyEvent {
}
