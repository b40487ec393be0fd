/*
 * Declares an empty event class that carries no fields.
 */
package com.melnerio.core.market_verify.event;

public class MarketVerifyUpdateEvent  {
}
