package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;

/**
 * Fixes the ServiceResult payload to a Boolean.
 */
public class BooleanResult extends ServiceResult<Boolean> {
}
