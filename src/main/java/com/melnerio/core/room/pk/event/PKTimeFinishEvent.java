package com.melnerio.core.room.pk.event;

/**
 * PK倒计时结束.
 */
public class PKTimeFinishEvent {
}
