/*
 * Fixes the ServiceResult payload type to one WithdrawRedSucceedInfo result.
 */
package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.redPacket.bean.WithdrawRedSucceedInfo;

public class WithdrawRedSucceedResult extends ServiceResult<WithdrawRedSucceedInfo> {
}
