package com.melnerio.core.mentoring_relationship.event;

/**
 * Stops the mentoring countdown.
 */
public class MentoringStopCountingEvent {
}
