/*
 * Declares a paged charm list for a room, filtered by a keyword and wrapped in ServiceResult.
 */
package com.melnerio.core.room.model.inteface;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.bean.RoomContributeDataInfo;

public interface IRoomCharmModel extends IModel {

	Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String roomUid, int pageIndex, int pageSize, String keyword);
}
