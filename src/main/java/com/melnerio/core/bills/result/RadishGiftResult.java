/*
 * Typed service response carrying a RadishGiftListInfo payload, adding no members.
 */
package com.melnerio.core.bills.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bills.bean.RadishGiftListInfo;

public class RadishGiftResult extends ServiceResult<RadishGiftListInfo> {
}
