/*
 * Wraps a TimerBean in a BaseBusEvent to carry activity timer values.
 */
package com.melnerio.core.room.activitytimer;

import com.melnerio.core.base.BaseBusEvent;

/**
 * Description:活动定时器事件
 */
public class ActivityTimerEvent extends BaseBusEvent<TimerBean> {
    public ActivityTimerEvent(TimerBean timerBean) {
        super(timerBean);
    }
}
