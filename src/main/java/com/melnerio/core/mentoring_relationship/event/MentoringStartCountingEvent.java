package com.melnerio.core.mentoring_relationship.event;

/**
 * Starts the three-minute mentoring countdown.
 */
public class MentoringStartCountingEvent {
}
