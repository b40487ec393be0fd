package com.melnerio.core.room.model.inteface;

import bi.v_2;

import com.melnerio.core.room.queuing_mic.bean.RespQueuingMicListInfo;

/**
 * Unlike the other model interfaces here, this one does not extend IModel.
 */
public interface IMicQueueModel{

	v_2<RespQueuingMicListInfo> loadMicQueueList(long roomUid, int page, int limit);

	v_2<RespQueuingMicListInfo> applyForQueuing(long roomUid, long micUid, int state);

	/**
	 * The no-argument overload names no room or mic uid.
	 */
	v_2<RespQueuingMicListInfo> cancelApplyForQueuing();

	v_2<RespQueuingMicListInfo> cancelApplyForQueuing(long roomUid, long micUid);

	v_2<String> openQueuingMicMode(long roomUid);

	v_2<String> closeQueuingMicMode(long roomUid);
}
