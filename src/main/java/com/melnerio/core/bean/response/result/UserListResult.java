/*
 * Fixes the ServiceResult payload type to a list of UserInfo records.
 */
package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.user.bean.UserInfo;

import java.util.List;

public class UserListResult extends ServiceResult<List<UserInfo>> {
}
