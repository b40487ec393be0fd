/*
 * Declares an empty final class with no fields or methods.
 */
package com.melnerio.core.market_verify;

public final class MarketVerifyHelper {
}
