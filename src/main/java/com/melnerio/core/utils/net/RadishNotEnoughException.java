/*
 * Checked exception that RxHelper.handleGoods raises when a result's code equals code.
 */
package com.melnerio.core.utils.net;

public class RadishNotEnoughException extends Exception {

    public static final int code = 881201;

    public RadishNotEnoughException(String desc) {
        super(desc);
    }
}
