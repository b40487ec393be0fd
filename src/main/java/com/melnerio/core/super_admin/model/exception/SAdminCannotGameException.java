/*
 * Throwable subclass carrying only a message, plus a fixed ERROR_CODE constant.
 */
package com.melnerio.core.super_admin.model.exception;

public class SAdminCannotGameException extends Throwable {

    public final static int ERROR_CODE = 18008;

    public SAdminCannotGameException(String message) {
        super(message);
    }
}
