/*
 * No fields; the event's arrival is the whole message.
 */
package com.melnerio.core.auth.event;

public class LogoutEvent {
}
