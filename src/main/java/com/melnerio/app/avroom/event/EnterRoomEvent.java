package com.melnerio.app.avroom.event;

/**
 * Posted on the EventBus once the room screen has entered its room; the room page reloads its
 * contribution ranking on it.
 */
public class EnterRoomEvent {
}
