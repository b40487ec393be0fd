package com.melnerio.core.room.model.inteface;

import bi.v_2;

import com.melnerio.core.base.IModel;
import com.melnerio.core.room.bean.RoomRankHalfHourDataInfo;

public interface IRoomRankModel extends IModel {

	/**
	 * Takes a long roomId, where most calls here take a roomUid.
	 */
	v_2<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long roomId);

}
