/*
 * Checked exception for a charge refused in teenager mode, keeping the server's numeric code with
 * the message.
 */
package com.melnerio.core.pay.bean;

/**
 * 青少年模式下不能充值, with the server's code.
 */
public class PmChargeLimitException extends Exception {
    private final int code;

    public PmChargeLimitException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
