package com.melnerio.core.exception;

/**
 * A failed answer: the server's message and its result code, which callers test by number.
 */
public class FailReasonException extends Exception {
    private final int code;

    public FailReasonException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
