/*
 * Fixes the ServiceResult payload type to a single Boolean flag.
 */
package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;

public class VersionsResult extends ServiceResult<Boolean> {
}
