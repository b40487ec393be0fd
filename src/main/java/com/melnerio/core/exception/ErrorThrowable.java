package com.melnerio.core.exception;

/**
 * A failure carrying only a message (a local check that failed, or a server code as text).
 */
public class ErrorThrowable extends Throwable {
    public ErrorThrowable(String message) {
        super(message);
    }
}
