/*
 * Checked exception that RxHelper.handleGoods raises when a result's code equals code.
 */
package com.melnerio.core.utils.net;

public class BalanceNotEnoughExeption extends Exception {
    public static final int code = 31005;

    public BalanceNotEnoughExeption(String desc) {
        super(desc);
    }
}
