package com.melnerio.core.home.model;

import bi.v_2;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.home.bean.BannerInfo;
import com.melnerio.core.home.bean.HomeRoomInfo;
import com.melnerio.core.home.bean.HomeTabMapInfo;
import com.melnerio.core.utils.net.RxHelper;

import fk.f_2;
import fk.t_2;

import java.util.List;

import we.ApiFactory;

public class GameHomeModel extends BaseModel {

    /**
     * Built once with the instance, so every caller shares one Api proxy.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * Holder idiom: the class loader creates INSTANCE on first use, without explicit locking.
     */
    public static GameHomeModel get() {
        return Helper.INSTANCE;
    }

    public v_2<List<BannerInfo>> getHomeBanner(String type) {
        // The uid and ticket are read from AuthModel on each call, and "0,2" is sent as the types
        // value.
        return api.apiHomeBanner(type, String.valueOf(AuthModel.get().getCurrentUid()), "0,2", AuthModel.get().getTicket())
                .e(RxHelper.handleBeanData())
                .e(RxHelper.handleSchedulers());
    }

    public v_2<List<HomeRoomInfo>> getHomePlayV2() {
        // Sends no query parameters at all.
        return api.apiHomePlayV2()
                .e(RxHelper.handleBeanData())
                .e(RxHelper.handleSchedulers());
    }

    public v_2<String> getRoomShortcut() {
        // Emits the raw string data instead of a parsed bean.
        return api.apiRoomShortcut(String.valueOf(AuthModel.get().getCurrentUid()), "0,2", AuthModel.get().getTicket())
                .e(RxHelper.handleStringData())
                .e(RxHelper.handleSchedulers());
    }

    public v_2<List<HomeTabMapInfo>> getHomeTabHome() {
        // tabId is passed as null, so only uid, types and ticket go into the request.
        return api.apiHomeTabHome(null, String.valueOf(AuthModel.get().getCurrentUid()), "0,2", AuthModel.get().getTicket())
                .e(RxHelper.handleBeanData())
                .e(RxHelper.handleSchedulers());
    }

    private interface Api{

        @f_2("/home/banner")
        v_2<ServiceResult<List<BannerInfo>>> apiHomeBanner(
                @t_2("type") String type
                , @t_2("uid") String uid
                , @t_2("types") String types
                , @t_2("ticket") String ticket
        );

        @f_2("/home/playV2")
        v_2<ServiceResult<List<HomeRoomInfo>>> apiHomePlayV2();

        @f_2("/room/shortcut/recommend")
        v_2<ServiceResult<String>> apiRoomShortcut(
                @t_2("uid") String uid
                , @t_2("types") String types
                , @t_2("ticket") String ticket
        );

        @f_2("/home/tab/homeV2")
        v_2<ServiceResult<List<HomeTabMapInfo>>> apiHomeTabHome(
                @t_2("tabId") String tabId
                , @t_2("uid") String uid
                , @t_2("types") String types
                , @t_2("ticket") String ticket
        );

    }

    private static final class Helper{
        public static final GameHomeModel INSTANCE = new GameHomeModel();
    }
}
