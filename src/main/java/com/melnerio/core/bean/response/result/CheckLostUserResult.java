package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.recall.bean.CheckLostUserInfo;

/**
 * Fixes the ServiceResult payload type to a single CheckLostUserInfo object.
 */
public class CheckLostUserResult extends ServiceResult<CheckLostUserInfo> {
}
