/*
 * Declares the queuing-mic operations of a room: paged queue loading, applying and cancelling, and
 * switching queue mode on or off. Unlike the other model interfaces here, it does not extend
 * IModel.
 */
package com.melnerio.core.room.model.inteface;

import io.reactivex.Single;

import com.melnerio.core.room.queuing_mic.bean.RespQueuingMicListInfo;

public interface IMicQueueModel{

	Single<RespQueuingMicListInfo> loadMicQueueList(long roomUid, int page, int limit);

	Single<RespQueuingMicListInfo> applyForQueuing(long roomUid, long micUid, int state);

	/**
	 * Takes no room or mic uid, unlike the overload below, which names both.
	 */
	Single<RespQueuingMicListInfo> cancelApplyForQueuing();

	Single<RespQueuingMicListInfo> cancelApplyForQueuing(long roomUid, long micUid);

	Single<String> openQueuingMicMode(long roomUid);

	Single<String> closeQueuingMicMode(long roomUid);
}
