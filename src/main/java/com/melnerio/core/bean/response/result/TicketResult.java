/*
 * Fixes the ServiceResult payload type to a single TicketInfo.
 */
package com.melnerio.core.bean.response.result;

import com.melnerio.core.auth.entity.TicketInfo;
import com.melnerio.core.bean.response.ServiceResult;

public class TicketResult extends ServiceResult<TicketInfo> {
}
