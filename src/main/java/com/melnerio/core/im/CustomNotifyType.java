/*
 * Holds one int constant for a custom notification type, SEX_MATCH.
 */
package com.melnerio.core.im;

public class CustomNotifyType {

    public static final int SEX_MATCH = 36;

}
