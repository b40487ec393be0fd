/*
 * It is checked, so any method that throws it must declare or catch it.
 */
package com.melnerio.core.gift.exception;

/**
 * 礼物已过期 (the server's code 8000).
 */
public class GiftOutOfDateException extends Exception {
    public GiftOutOfDateException(String message) {
        super(message);
    }
}
