/*
 * Typed service response carrying a RedBagListInfo payload, adding no members.
 */
package com.melnerio.core.bills.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bills.bean.RedBagListInfo;

public class RedBagResult extends ServiceResult<RedBagListInfo> {
}
