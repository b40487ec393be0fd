/*
 * Holds one string constant for the super-admin package.
 */
package com.melnerio.core.super_admin;

public class SaConstant {
    public static final String TOAST_ERROR_TIPS = "超管不能操作";
}
