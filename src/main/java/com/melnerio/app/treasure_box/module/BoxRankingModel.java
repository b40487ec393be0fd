/*
 * Fetches one page of treasure-box rankings from GET /box/rankings through a Retrofit interface
 * held by a lazily created singleton. Each call reads the current uid and ticket from AuthModel,
 * so every request uses whoever is signed in at that moment. RxHelper turns the ServiceResult
 * response into the bare BoxRankingInfo the caller receives.
 */
package com.melnerio.app.treasure_box.module;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.treasure_box.bean.BoxRankingInfo;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.GET;
import retrofit2.http.Query;

import we.ApiFactory;

/**
 * 宝箱排行榜
 */
public class BoxRankingModel {

    private final BoxRankingApi api = ApiFactory.create(BoxRankingApi.class);

    public static BoxRankingModel getInstance() {
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        public static final BoxRankingModel instance = new BoxRankingModel();
    }

    public Single<BoxRankingInfo> getRankings(int datetype, int page, int pageSize) {
        // The types query is this fixed comma-separated value on every call; only the date type,
        // page and page size vary.
        String types = "0"+","+"2";
        return api.fetchRankings(String.valueOf(AuthModel.get().getCurrentUid()),
                types,
                AuthModel.get().getTicket(), datetype, page, pageSize)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    private interface BoxRankingApi {

        @GET("/box/rankings")
        Single<ServiceResult<BoxRankingInfo>> fetchRankings(
                @Query("uid") String uid,
                @Query("types") String types,
                @Query("ticket") String ticket,
                @Query("datetype") int datetype,
                @Query("page") int page,
                @Query("pageSize") int pageSize
        );
    }
}
