package com.melnerio.core.mentoring_relationship.event;

/**
 * The three-minute mentoring countdown ran out.
 */
public class MentoringCountingFinishEvent {
}
