package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.withdraw.bean.ExchangerInfo;

/**
 * Fixes the ServiceResult payload type to a single ExchangerInfo object.
 */
public class ExchangeInfoResult extends ServiceResult<ExchangerInfo> {
}
