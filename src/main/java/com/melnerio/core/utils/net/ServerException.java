/*
 * Unchecked failure carrying a server result's message and numeric code, raised by singleResult.
 */
package com.melnerio.core.utils.net;

public class ServerException extends RuntimeException {
    public int code;

    public ServerException(String msg, int code) {
        super(msg);
        this.code = code;
    }
}
