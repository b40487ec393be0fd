/*
 * Declares contribution rankings, either for one room by an int type or as a summary, each wrapped
 * in ServiceResult.
 */
package com.melnerio.core.room.model.inteface;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.bean.RoomContributeDataInfo;

public interface IRoomContributeListModel extends IModel {

	Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int type, String roomUid);

	Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary();
}
