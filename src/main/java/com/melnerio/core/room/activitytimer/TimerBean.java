/*
 * Serializable holder of two long values for an activity timer, a runaway time and a limit time,
 * each with a getter and setter.
 */
package com.melnerio.core.room.activitytimer;

import java.io.Serializable;

public class TimerBean implements Serializable {
    private long runawayTime;
    //限时
    private long limitTime;

    public long getLimitTime() {
        return limitTime;
    }

    public long getRunawayTime() {
        return runawayTime;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }


    public void setRunawayTime(long runawayTime) {
        this.runawayTime = runawayTime;
    }
}
