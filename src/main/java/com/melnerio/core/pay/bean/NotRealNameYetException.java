/*
 * Checked exception for a charge refused before real-name verification, keeping the server's
 * numeric code with the message.
 */
package com.melnerio.core.pay.bean;

/**
 * 充值前未实名认证, with the server's code.
 */
public class NotRealNameYetException extends Exception {
    private final int code;

    public NotRealNameYetException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
