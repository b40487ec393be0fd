/*
 * Declares an empty final class with no members.
 */
package com.melnerio.core.pay.model.alipay;

public final class AliPayModelUtil {
}
