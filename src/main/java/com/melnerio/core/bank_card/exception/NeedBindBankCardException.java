/*
 * A FailReasonException subtype whose constructor passes the message and error code straight to
 * its parent.
 */
package com.melnerio.core.bank_card.exception;

import com.melnerio.core.exception.FailReasonException;

public class NeedBindBankCardException extends FailReasonException {

    public NeedBindBankCardException(String errorMsg, int errorCode) {
        super(errorMsg, errorCode);
    }
}
