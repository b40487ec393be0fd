/*
 * Holds just its message, handed straight to Exception's constructor.
 */
package com.melnerio.core.auth.exception;

public class IsSuperAdminException extends Exception {
    public IsSuperAdminException(String message) {
        super(message);
    }
}
