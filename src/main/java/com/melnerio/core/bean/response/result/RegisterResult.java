package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;

/**
 * The registration answer; only its code and message are read.
 */
public class RegisterResult extends ServiceResult<Object> {
}
