/*
 * Fetches the half-hour room ranking through a Retrofit service held by a single instance. That
 * instance is built lazily in a holder class and handed out only as IRoomRankModel. The private
 * constructor leaves get() as the only source of instances.
 */
package com.melnerio.core.room.model;

import io.reactivex.Single;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.bean.RoomRankHalfHourDataInfo;
import com.melnerio.core.room.model.inteface.IRoomRankModel;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.GET;
import retrofit2.http.Query;

import we.ApiFactory;

public class RoomRankModel extends BaseModel implements IRoomRankModel {

    private Api api = ApiFactory.create(Api.class);

    private RoomRankModel() {
    }

    public static IRoomRankModel get() {
        return RoomRankModel.InstanceHolder.instance;
    }

    /**
     * handleBeanData runs first and turns Single<ServiceResult<RoomRankHalfHourDataInfo>> into
     * Single<RoomRankHalfHourDataInfo>; handleSchedulers is then applied to the unwrapped stream.
     */
    @Override
    public Single<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long currentRoomUid) {
        return api
                .getRoomRankHalfHourList(currentRoomUid)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    private interface Api {
        /**
         * Without a leading slash, Retrofit resolves this path relative to the base URL's path
         * rather than from the host root.
         */
        @GET("allrank/room/halfHour")
        Single<ServiceResult<RoomRankHalfHourDataInfo>> getRoomRankHalfHourList(@Query("currentRoomUid") long currentRoomUid);
    }

    private static class InstanceHolder {
        public static IRoomRankModel instance = new RoomRankModel();
    }
}
