package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.redPacket.bean.RedPacketInfo;

/**
 * Fixes the ServiceResult payload to RedPacketInfo.
 */
public class RedPacketResult extends ServiceResult<RedPacketInfo> {
}
