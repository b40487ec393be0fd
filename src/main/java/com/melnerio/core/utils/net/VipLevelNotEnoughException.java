/*
 * Checked exception holding a message plus a fixed numeric code constant.
 */
package com.melnerio.core.utils.net;

public class VipLevelNotEnoughException extends Exception {

    public static final int code = 8535;

    public VipLevelNotEnoughException(String desc) {
        super(desc);
    }

}
