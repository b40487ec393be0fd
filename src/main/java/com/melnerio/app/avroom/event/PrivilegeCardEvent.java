package com.melnerio.app.avroom.event;

/**
 * Posted on the EventBus after a privilege card was created, so the card lists reload.
 */
public class PrivilegeCardEvent {
}
