package com.melnerio.core.module_hall.hall.event;

/**
 * The logged-in user's hall id was read again from their user info.
 */
public class UserHallUpdateEvent {
}
