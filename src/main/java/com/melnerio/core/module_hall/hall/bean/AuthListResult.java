/*
 * A concrete ServiceResult type whose data is the list of hall permissions.
 */
package com.melnerio.core.module_hall.hall.bean;

import com.melnerio.core.bean.response.ServiceResult;

import java.util.List;

public class AuthListResult extends ServiceResult<List<AuthInfo>> {
}
