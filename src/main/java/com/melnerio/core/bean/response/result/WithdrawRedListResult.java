/*
 * Fixes the ServiceResult payload type to a list of WithdrawRedListInfo entries.
 */
package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.redPacket.bean.WithdrawRedListInfo;

import java.util.List;

public class WithdrawRedListResult extends ServiceResult<List<WithdrawRedListInfo>> {
}
