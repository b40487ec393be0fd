/*
 * Typed service response carrying an IncomeListInfo payload, adding no members.
 */
package com.melnerio.core.bills.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bills.bean.IncomeListInfo;

public class IncomedResult extends ServiceResult<IncomeListInfo> {
}
