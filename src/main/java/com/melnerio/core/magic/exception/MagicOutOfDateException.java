/*
 * Checked exception with a message and a fixed error code of 8000.
 */
package com.melnerio.core.magic.exception;

/**
 * 魔法表情版本过低异常
 */
public class MagicOutOfDateException extends Throwable {

    public static final int code = 8000;

    public MagicOutOfDateException(String message) {
        super(message);
    }
}
