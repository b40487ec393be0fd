package com.melnerio.core.room.model.inteface;

import bi.v_2;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.bean.RoomContributeDataInfo;

public interface IRoomCharmModel extends IModel {

	/**
	 * Paged by pageIndex and pageSize, with an extra keyword argument.
	 */
	v_2<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String roomUid, int pageIndex, int pageSize, String keyword);
}
