/*
 * Renames a hall: updateHallName sends the current uid, the new name and the hall id as query
 * parameters. On server success it emits the same name it was given, and on failure it errors with
 * the server's message. get() returns a shared instance that Helper creates lazily.
 */
package com.melnerio.core.module_hall.hall;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

public class HallNameModel extends BaseModel implements IHallNameModel {

    private static final String TAG = "HallNameModel";
    private final Api api = ApiFactory.create(Api.class);

    public static HallNameModel get() {
        return HallNameModel.Helper.INSTANCE;
    }

    @Override
    public Single<String> updateHallName(String hallName, long hallId) {
        return api.updateHallName(AuthModel.get().getCurrentUid(), hallName, hallId)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(response -> {
                    if (response.isSuccess()) {
                        return Single.just(hallName);
                    } else {
                        return Single.error(new Throwable(response.getMessage()));
                    }
                });
    }

    interface Api {

        @POST("/hall/updateHallName")
        Single<ServiceResult> updateHallName(
                @Query("uid") long uid,
                @Query("hallName") String hallName,
                @Query("hallId") long hallId
        );

    }

    /**
     * Holder class: INSTANCE is built when get() first loads it. Unlike HallModel, this class has
     * no private constructor.
     */
    private static final class Helper {
        public static final HallNameModel INSTANCE = new HallNameModel();
    }
}
