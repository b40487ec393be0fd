package com.melnerio.core.room.exception;

/** A room message the IM's anti-spam check refused. */
public class AntiSpamHitException extends Exception {
    public AntiSpamHitException(String message) {
        super(message);
    }
}
