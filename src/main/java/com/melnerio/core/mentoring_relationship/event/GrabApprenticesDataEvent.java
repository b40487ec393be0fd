package com.melnerio.core.mentoring_relationship.event;

/**
 * The list of users that may be grabbed, or their countdowns, changed.
 */
public class GrabApprenticesDataEvent {
}
