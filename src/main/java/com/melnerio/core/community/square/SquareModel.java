/*
 * Loads the square's feeds for the user logged in through AuthModel. Each call adds that uid and
 * goes through RxHelper.handleCommon. The feeds page in different ways. The follow feed goes by
 * the last dynamic id alone, the recommend feed by page number alone, and the latest feed sends
 * both. One eagerly built instance holds the Retrofit proxy that all three calls share.
 */
package com.melnerio.core.community.square;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.community.bean.WorldDynamicListResult;
import com.melnerio.core.utils.net.RxHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import we.ApiFactory;

/**
 * The square's three feeds: dynamics of the users the user follows, recommended ones, and the
 * latest.
 */
public class SquareModel extends BaseModel {
    private static final SquareModel INSTANCE = new SquareModel();

    private final Api api = ApiFactory.create(Api.class);

    public static SquareModel get() {
        return INSTANCE;
    }

    /**
     * nextDynamicId is the last dynamic of the previous page, the only cursor this endpoint takes;
     * there is no page number.
     */
    public Single<WorldDynamicListResult> getFollowerDynamics(String nextDynamicId, int pageSize) {
        return api.getFollowerDynamics(AuthModel.get().getCurrentUid(), nextDynamicId, pageSize).compose(RxHelper.handleCommon());
    }

    /**
     * Returns a bare list rather than a WorldDynamicListResult, so no id cursor comes back. This
     * is the only call that gives handleCommon ArrayList::new.
     */
    public Single<List<WorldDynamicBean>> getRecommendDynamics(int page, int pageSize) {
        return api.getRecommendDynamics(AuthModel.get().getCurrentUid(), page, pageSize).compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * Sends both page and nextDynamicId, so callers must keep both in step between pages.
     */
    public Single<WorldDynamicListResult> getLatestDynamics(int page, int pageSize, String nextDynamicId) {
        return api.getLatestDynamics(AuthModel.get().getCurrentUid(), page, pageSize, nextDynamicId).compose(RxHelper.handleCommon());
    }

    private interface Api {
        @GET("/dynamic/square/follow")
        Single<ServiceResult<WorldDynamicListResult>> getFollowerDynamics(@Query("uid") long uid, @Query("dynamicId") String nextDynamicId,
                                                                          @Query("pageSize") int pageSize);

        @GET("/dynamic/square/recommend")
        Single<ServiceResult<List<WorldDynamicBean>>> getRecommendDynamics(@Query("uid") long uid, @Query("page") int page,
                                                                           @Query("pageSize") int pageSize);

        @GET("/dynamic/square/latest")
        Single<ServiceResult<WorldDynamicListResult>> getLatestDynamics(@Query("uid") long uid, @Query("page") int page,
                                                                        @Query("pageSize") int pageSize,
                                                                        @Query("dynamicId") String nextDynamicId);
    }
}
