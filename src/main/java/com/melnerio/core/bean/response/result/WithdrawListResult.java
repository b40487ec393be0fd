/*
 * Fixes the ServiceResult payload type to a list of WithdrwaListInfo entries.
 */
package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.withdraw.bean.WithdrwaListInfo;

import java.util.List;

public class WithdrawListResult extends ServiceResult<List<WithdrwaListInfo>> {
}
