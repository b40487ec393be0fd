package com.melnerio.core.mentoring_relationship.event;

/**
 * Posted on the RxBus when new users may be grabbed as apprentices.
 */
public class GrabApprenticesEvent {
}
