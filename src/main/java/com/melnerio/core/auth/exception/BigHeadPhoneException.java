/*
 * Carries only a message, passed unchanged to Exception.
 */
package com.melnerio.core.auth.exception;

public class BigHeadPhoneException extends Exception {
    public BigHeadPhoneException(String message) {
        super(message);
    }
}
