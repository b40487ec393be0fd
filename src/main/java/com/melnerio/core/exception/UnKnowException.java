package com.melnerio.core.exception;

/**
 * A failure with no known cause (an answer the caller could not read).
 */
public class UnKnowException extends Exception {
    public UnKnowException() {
        super("未知错误");
    }
}
