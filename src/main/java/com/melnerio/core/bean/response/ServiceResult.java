package com.melnerio.core.bean.response;

import lombok.Data;

/**
 * The envelope every API answer comes in: {"code": 200, "message": "...", "data": ..., "timestamp": ...}.
 * Code 200 is success; any other code is a failure the callers read by number.
 */
@Data
public class ServiceResult<T> {
    public static final int CODE_SUCCESS = 200;

    private int code;
    private String message;
    private T data;
    /** Server time of the answer, in milliseconds. */
    private long timestamp;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    /** The server's text for a failed answer. */
    public String getError() {
        return message;
    }
}
