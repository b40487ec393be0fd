package com.melnerio.core.auth.exception;

/**
 * 账号已注销: the account's erbanNo (for recovering it) and when it was cancelled (milliseconds).
 */
public class AccountCancelException extends Exception {
    private final long erbanNo;
    private final long cancelDate;

    public AccountCancelException(String message, long erbanNo, long cancelDate) {
        super(message);
        this.erbanNo = erbanNo;
        this.cancelDate = cancelDate;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public long getCancelDate() {
        return cancelDate;
    }
}
