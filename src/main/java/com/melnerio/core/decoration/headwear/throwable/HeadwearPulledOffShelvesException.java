/*
 * A checked exception carrying only a message, which callers can catch by type.
 */
package com.melnerio.core.decoration.headwear.throwable;

/**
 * 头饰已下架
 */
public class HeadwearPulledOffShelvesException extends Exception {
    public HeadwearPulledOffShelvesException(String message) {
        super(message);
    }
}
