/*
 * Fixes the ServiceResult payload type to ShareRedBagInfo, giving responses one concrete class.
 */
package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.redPacket.bean.ShareRedBagInfo;

public class ShareRedPacketResult extends ServiceResult<ShareRedBagInfo> {
}
