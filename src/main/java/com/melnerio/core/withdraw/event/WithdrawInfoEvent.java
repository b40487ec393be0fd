/*
 * Event that carries either a WithdrawInfo payload or a message string, each passed straight to
 * the matching BaseDataEvent constructor.
 */
package com.melnerio.core.withdraw.event;

import com.melnerio.core.base.BaseDataEvent;
import com.melnerio.core.withdraw.bean.WithdrawInfo;

public class WithdrawInfoEvent extends BaseDataEvent<WithdrawInfo> {
    public WithdrawInfoEvent(WithdrawInfo data) {
        super(data);
    }

    public WithdrawInfoEvent(String msg) {
        super(msg);
    }
}
