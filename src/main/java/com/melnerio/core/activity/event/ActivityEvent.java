package com.melnerio.core.activity.event;

import com.melnerio.core.activity.bean.LotteryInfo;

/**
 * Something happened in an activity the user takes part in (a lottery was drawn).
 */
public class ActivityEvent {
    private LotteryInfo lotteryInfo;

    public LotteryInfo getLotteryInfo() {
        return lotteryInfo;
    }

    public ActivityEvent setLotteryInfo(LotteryInfo lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
        return this;
    }
}
