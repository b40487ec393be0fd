/*
 * Extends Throwable directly, so catch blocks for Exception do not catch it.
 */
package com.melnerio.core.base;

/**
 * 取消的异常
 */
public class CancelNoToastException extends Throwable {

    public CancelNoToastException() {
        super("cancel");
    }
}
