/*
 * Posted on each PK countdown tick with the milliseconds left; the value is fixed at construction.
 */
package com.melnerio.core.room.pk.event;

/**
 * PK倒计时: the time left, in ms.
 */
public class PKTimeTickEvent {
    private final long millisUntilFinished;

    public PKTimeTickEvent(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }
}
