package com.melnerio.core.exception;

/**
 * A successful answer that came without the data the caller needs.
 */
public class NullDataException extends Exception {
    public NullDataException() {
        super("数据为空");
    }
}
