package com.melnerio.core.bean.response;

/**
 * A failed request as OldHttpObserver reports it: the server's code (0 when there was no answer) and a message.
 */
public class RequestError {
    private final int code;
    private final String message;

    public RequestError(String message) {
        this.code = 0;
        this.message = message;
    }

    public RequestError(ResponseData responseData) {
        this.code = responseData.getCode();
        this.message = responseData.getMessage();
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
