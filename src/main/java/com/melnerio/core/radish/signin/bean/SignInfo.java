package com.melnerio.core.radish.signin.bean;

import lombok.Data;

/**
 * The reward of a sign-in or a replenished day: its name and the diamonds it put into the pool.
 */
@Data
public class SignInfo {
    private String prizeName;
    private long signGoldNum;
}
