package com.melnerio.core.radish.signin.bean;

import lombok.Data;

/**
 * A claimed reward for days signed in all.
 */
@Data
public class ReceiveTotalRewardInfo {
    private String prizeName;
    private String prizePic;
    private int signDays;
}
