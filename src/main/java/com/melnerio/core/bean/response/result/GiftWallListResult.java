package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.user.bean.GiftWallInfo;

import java.util.List;

/**
 * Fixes the ServiceResult payload to a list of GiftWallInfo entries.
 */
public class GiftWallListResult extends ServiceResult<List<GiftWallInfo>> {
}
