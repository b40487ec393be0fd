package com.melnerio.core.room.bean;

import com.melnerio.core.bean.response.ServiceResult;

/**
 * The answer of /room/get and /room/open: a ServiceResult carrying one room.
 */
public class RoomResult extends ServiceResult<RoomInfo> {
}
