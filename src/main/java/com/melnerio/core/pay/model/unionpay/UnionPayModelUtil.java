/*
 * Declares an empty final class with no members.
 */
package com.melnerio.core.pay.model.unionpay;

public final class UnionPayModelUtil {
}
