/*
 * Error type built from a message only; the code 30000 is a public constant rather than
 * per-instance state.
 */
package com.melnerio.core.patriarch.exception;

import com.melnerio.core.base.BaseErrorException;

/**
 * 房间被封禁
 */

public class PmRoomLimitException extends BaseErrorException {
    public static final int ERROR_CODE = 30000;

    public PmRoomLimitException(String errorMsg) {
        super(errorMsg);
    }

}
