/*
 * Fetches contribution ranking data for whichever room AvRoomDataManager currently holds, through
 * one Retrofit service proxy owned by a lazily created shared instance. Both requests read the uid
 * from mCurrentRoomInfo, send it as the roomUid query string, and return an error Single instead
 * of calling the server when no room is set.
 */
package com.melnerio.core.room.model;

import io.reactivex.Single;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.bean.RoomContributeDataInfo;
import com.melnerio.core.room.model.inteface.IRoomContributeListModel;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.GET;
import retrofit2.http.Query;

import we.ApiFactory;

public class RoomContributeListModel extends BaseModel implements IRoomContributeListModel {
    private Api api = ApiFactory.create(Api.class);

    public static RoomContributeListModel get() {
        return RoomContributeListModel.RoomContributeListModelHolder.instance;
    }

    /*获取贡献相关返回数据*/
    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary() {
        // Returning Single.error here, rather than calling getUid on null, lets the caller's
        // onError handle a missing room instead of a NullPointerException thrown at call time.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("当前房间信息为null"));
        }
        long uid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        return api
                .getRankingSummary(String.valueOf(uid))
                .compose(new BaseModel.Transformer<>());
    }

    /**
     * pageSize is fixed at 10 and type is forwarded unchanged; unlike the summary, the result is
     * composed with RxHelper.handleSchedulers rather than BaseModel.Transformer.
     */
    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int page, String type) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("当前房间信息为null"));
        }
        long uid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        return api
                .getSingleRoomContributeRanking(String.valueOf(uid), page, 10,type)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * The JVM initializes this holder, and so builds the instance, once, on the first get() call.
     */
    private static class RoomContributeListModelHolder {
        public static RoomContributeListModel instance = new RoomContributeListModel();
    }

    /**
     * The leading slashes make these paths resolve from the host root of the Retrofit base URL.
     */
    interface Api {
        @GET("/room/rankings/summary")
        Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary(@Query("roomUid") String roomUid);

        @GET("/room/rankings")
        Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomContributeRanking(@Query("roomUid") String roomUid,
                                                                                     @Query("page") int page,
                                                                                     @Query("pageSize") int pageSize,
                                                                                     @Query("type") String type);
    }
}
