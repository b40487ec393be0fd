/*
 * Final class in the card model package that declares no members.
 */
package com.melnerio.core.bank_card.model;

public final class BankCardUtils {
}
