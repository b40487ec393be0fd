/*
 * Declares an empty final class with no members.
 */
package com.melnerio.core.pay.model.wechatpay;

public final class WeChatPayModelUtil {
}
