/*
 * Checked exception holding a message plus a fixed numeric code constant.
 */
package com.melnerio.core.utils.net;

public class FreezeException extends Exception {
    public static final int code = 402;

    public FreezeException(String desc) {
        super(desc);
    }
}
