/*
 * Typed service response whose payload is an ExpendListInfo; no extra members.
 */
package com.melnerio.core.bills.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bills.bean.ExpendListInfo;

public class ChargeResult extends ServiceResult<ExpendListInfo> {
}
