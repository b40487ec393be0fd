package com.melnerio.core.radish.signin.bean;

import lombok.Data;

/**
 * How a missed day may be replenished: type 1 by sharing, otherwise for price radishes.
 */
@Data
public class ReplenishSignInfo {
    private int type;
    private int price;
}
