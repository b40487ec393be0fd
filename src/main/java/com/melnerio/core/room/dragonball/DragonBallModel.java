package com.melnerio.core.room.dragonball;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.bean.DragonBarInfo;
import com.melnerio.core.utils.net.RxHelper;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import we.ApiFactory;

/**
 * 龙珠 (the dragon-ball face on a seat): the value the server drew for this user in the current
 * room, and clearing it when the user leaves the seat. (The paths are the ones the API stand-in
 * in stubs/apiserver serves.)
 */
public class DragonBallModel extends BaseModel {
    private static final DragonBallModel INSTANCE = new DragonBallModel();
    private final Api api = ApiFactory.create(Api.class);

    public static DragonBallModel get() {
        return INSTANCE;
    }

    public Single<DragonBarInfo> getDragonBar() {
        return api.get(AvRoomDataManager.get().getRoomUid()).compose(RxHelper.singleMainResult());
    }

    public Single<String> clearDragonBar() {
        return api.clear(AvRoomDataManager.get().getRoomUid()).compose(RxHelper.singleMainResult());
    }

    private interface Api {
        @GET("/room/dragon/get")
        Single<ServiceResult<DragonBarInfo>> get(@Query("roomUid") long roomUid);

        @POST("/room/dragon/clear")
        Single<ServiceResult<String>> clear(@Query("roomUid") long roomUid);
    }
}
