/*
 * Event that carries either an ExchangerInfo payload or a message string, each passed straight to
 * the matching BaseDataEvent constructor.
 */
package com.melnerio.core.withdraw.event;

import com.melnerio.core.base.BaseDataEvent;
import com.melnerio.core.withdraw.bean.ExchangerInfo;

public class ExchangeInfoEvent extends BaseDataEvent<ExchangerInfo> {

    public ExchangeInfoEvent(ExchangerInfo data) {
        super(data);
    }

    public ExchangeInfoEvent(String msg) {
        super(msg);
    }
}
