package com.melnerio.core.radish.signin.bean;

import lombok.Data;

/**
 * A sign-in reward: for one day of the round (signType 2 when that day was replenished), or for
 * reaching signDays in all (signRewardConfigId names it when claimed). receive says it was given.
 */
@Data
public class RewardNoticeInfo {
    private long signRewardConfigId;
    private int signDays;
    private String signRewardName;
    private String icon;
    private int signType;
    private Boolean receive;
    private boolean canReplenishSign;
}
