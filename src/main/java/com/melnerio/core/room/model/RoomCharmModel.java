package com.melnerio.core.room.model;

import bi.v_2;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.bean.RoomContributeDataInfo;
import com.melnerio.core.room.model.inteface.IRoomCharmModel;
import com.melnerio.core.utils.net.RxHelper;

import fk.f_2;
import fk.t_2;

import api.ApiFactory;

/**
 * Singleton through InstanceHolder. The class is initialised on the first get(), so exactly one
 * instance is built.
 */
public class RoomCharmModel extends BaseModel implements IRoomCharmModel {

   private Api api;

    private RoomCharmModel() {
        api = ApiFactory.create(Api.class);
    }

    public static IRoomCharmModel get() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static IRoomCharmModel instance = new RoomCharmModel();
    }



    private interface Api {
        //查询房间贡献排名
        @f_2("room/recive/rankings")
        v_2<ServiceResult<RoomContributeDataInfo>> getSingleRoomContributeRanking
        (@t_2("roomUid") String roomUid, @t_2("page") int page,
         @t_2("pageSize") int pagesize, @t_2("type") String type);
    }


    /**
     * 获取房间魅力榜列表
     */
    @Override
    public v_2<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String roomUid, int page,
                                                                       int pagesize, String type) {
        // The ServiceResult is returned unwrapped, with only threads set. Callers must check
        // success and data themselves.
        return api.getSingleRoomContributeRanking(roomUid,page,pagesize,type)
                .e(RxHelper.handleSchedulers());
    }
}
