/*
 * Fixes the ServiceResult payload type to one WithdrawInfo record.
 */
package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.withdraw.bean.WithdrawInfo;

public class WithdrawUserInfoResult extends ServiceResult<WithdrawInfo> {
}
