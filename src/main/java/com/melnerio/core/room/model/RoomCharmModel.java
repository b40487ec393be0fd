/*
 * Fetches one page of a room's ranking from room/recive/rankings for the charm list, through a
 * Retrofit interface made once in the private constructor. A single instance is shared through
 * get. getRoomCharmList passes roomUid, page, pagesize and type through unchanged and returns the
 * raw ServiceResult, so callers must check success themselves.
 */
package com.melnerio.core.room.model;

import io.reactivex.Single;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.bean.RoomContributeDataInfo;
import com.melnerio.core.room.model.inteface.IRoomCharmModel;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.GET;
import retrofit2.http.Query;

import we.ApiFactory;

public class RoomCharmModel extends BaseModel implements IRoomCharmModel {

   private Api api;

    private RoomCharmModel() {
        api = ApiFactory.create(Api.class);
    }

    public static IRoomCharmModel get() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance the first time get touches InstanceHolder, and
     * class initialization is thread-safe.
     */
    private static class InstanceHolder {
        public static IRoomCharmModel instance = new RoomCharmModel();
    }



    private interface Api {
        //查询房间贡献排名
        @GET("room/recive/rankings")
        Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomContributeRanking
        (@Query("roomUid") String roomUid, @Query("page") int page,
         @Query("pageSize") int pagesize, @Query("type") String type);
    }


    /**
     * 获取房间魅力榜列表
     */
    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String roomUid, int page,
                                                                       int pagesize, String type) {
        return api.getSingleRoomContributeRanking(roomUid,page,pagesize,type)
                .compose(RxHelper.handleSchedulers());
    }
}
