/*
 * Loads home-screen content (banners, the play room list, tab data and a shortcut recommendation)
 * as Singles from Retrofit endpoints. One shared instance, created through a holder class, owns
 * the Api proxy. Three of the four calls read the current uid and ticket from AuthModel at call
 * time and send the fixed types value "0,2". Every result passes through RxHelper's data and
 * scheduler transformers.
 */
package com.melnerio.core.home.model;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.home.bean.BannerInfo;
import com.melnerio.core.home.bean.HomeRoomInfo;
import com.melnerio.core.home.bean.HomeTabMapInfo;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

import we.ApiFactory;

public class GameHomeModel extends BaseModel {

    /**
     * Built once with the single instance, so every call shares one proxy.
     */
    private final Api api = ApiFactory.create(Api.class);

    public static GameHomeModel get() {
        return Helper.INSTANCE;
    }

    public Single<List<BannerInfo>> getHomeBanner(String type) {
        return api.apiHomeBanner(type, String.valueOf(AuthModel.get().getCurrentUid()), "0,2", AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<List<HomeRoomInfo>> getHomePlayV2() {
        return api.apiHomePlayV2()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<String> getRoomShortcut() {
        return api.apiRoomShortcut(String.valueOf(AuthModel.get().getCurrentUid()), "0,2", AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<List<HomeTabMapInfo>> getHomeTabHome() {
        // tabId is null, so Retrofit omits it and the request carries only uid, types and ticket.
        return api.apiHomeTabHome(null, String.valueOf(AuthModel.get().getCurrentUid()), "0,2", AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    private interface Api{

        /**
         * A leading slash makes Retrofit resolve these paths against the host root of the base
         * URL, dropping any path the base URL has.
         */
        @GET("/home/banner")
        Single<ServiceResult<List<BannerInfo>>> apiHomeBanner(
                @Query("type") String type
                , @Query("uid") String uid
                , @Query("types") String types
                , @Query("ticket") String ticket
        );

        @GET("/home/playV2")
        Single<ServiceResult<List<HomeRoomInfo>>> apiHomePlayV2();

        @GET("/room/shortcut/recommend")
        Single<ServiceResult<String>> apiRoomShortcut(
                @Query("uid") String uid
                , @Query("types") String types
                , @Query("ticket") String ticket
        );

        @GET("/home/tab/homeV2")
        Single<ServiceResult<List<HomeTabMapInfo>>> apiHomeTabHome(
                @Query("tabId") String tabId
                , @Query("uid") String uid
                , @Query("types") String types
                , @Query("ticket") String ticket
        );

    }

    /**
     * The JVM creates INSTANCE when Helper is first initialized on the first get(), and class
     * initialization is thread-safe, so no locking is needed.
     */
    private static final class Helper{
        public static final GameHomeModel INSTANCE = new GameHomeModel();
    }
}
