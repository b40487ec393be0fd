/*
 * Declares one query that emits a room's half-hour rank data by its long room id.
 */
package com.melnerio.core.room.model.inteface;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.room.bean.RoomRankHalfHourDataInfo;

public interface IRoomRankModel extends IModel {

	Single<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long roomId);

}
