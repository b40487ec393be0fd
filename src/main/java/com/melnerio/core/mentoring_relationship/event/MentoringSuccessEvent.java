package com.melnerio.core.mentoring_relationship.event;

/**
 * A master and apprentice relationship was built.
 */
public class MentoringSuccessEvent {
}
