package com.melnerio.core.room.model.inteface;

import bi.v_2;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.bean.RoomContributeDataInfo;

public interface IRoomContributeListModel extends IModel {

	/**
	 * type and roomUid pick the ranking; getRankingSummary takes no arguments.
	 */
	v_2<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int type, String roomUid);

	v_2<ServiceResult<RoomContributeDataInfo>> getRankingSummary();
}
