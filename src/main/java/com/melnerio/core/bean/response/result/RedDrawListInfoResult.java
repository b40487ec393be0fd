package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.redPacket.bean.RedDrawListInfo;

import java.util.List;

/**
 * Fixes the ServiceResult payload to List<RedDrawListInfo>.
 */
public class RedDrawListInfoResult extends ServiceResult<List<RedDrawListInfo>> {
}
