/*
 * Declares room setting operations: updates by an admin or by the owner, loading the current
 * settings through a callback, and fetching all tag tabs.
 */
package com.melnerio.core.room.model.inteface;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.bean.RoomSettingTabInfo;

import java.util.List;

import callback.RequestCallback2;

public interface IRoomSettingModel extends IModel {

	Single<RoomInfo> updateByAdmin(long uid, String recommendUrl, String title, String notice, String icon, int type
			, long groupId, String password, boolean state, int roomStatus);

	/**
	 * Function: 请求房间基本设置信息
	 */
	void requestRoomInfoFromService(String roomUid, RequestCallback2<RoomInfo> callback);

	/**
	 * Takes a password argument even though it only returns the tag list.
	 */
	Single<List<RoomSettingTabInfo>> requestTagAll(String password);

	Single<RoomInfo> updateRoomInfo(String id, String title, String welcome, String announce, int type, long
			category, String password, boolean state, int isLimitImg);

}
