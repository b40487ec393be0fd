/*
 * Fixes the ServiceResult payload type to one UserInfo record.
 */
package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.user.bean.UserInfo;

public class UserResult extends ServiceResult<UserInfo> {
}
