/*
 * Plain event holding a single double, the family's current currency amount.
 */
package com.melnerio.core.family.event;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode
@Data
public class FamilyCurrencyUpdateEvent {
    private double currentMoney;
}
