/*
 * Typed service response carrying an ExpendListInfo payload, adding no members.
 */
package com.melnerio.core.bills.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bills.bean.ExpendListInfo;

public class ExpendResult extends ServiceResult<ExpendListInfo> {
}
