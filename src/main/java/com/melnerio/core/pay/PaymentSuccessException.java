/*
 * Checked exception type with no members beyond those of Exception.
 */
package com.melnerio.core.pay;

public class PaymentSuccessException extends Exception {
}
