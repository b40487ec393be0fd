/*
 * Carries no data: its type alone is the message posted.
 */
package com.melnerio.core.pay.event;

public class FirstRechargeEvent {
}
