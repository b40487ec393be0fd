package com.melnerio.core.mentoring_relationship.event;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A tick of the mentoring countdown: the milliseconds left.
 */
@Accessors(chain = true)
@Data
public class MentoringCountingEvent {
    private long millisUntilFinished;
}
