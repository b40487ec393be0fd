/*
 * Singleton gateway for the channel landing page, the greetings for new users and room entry,
 * invite-code room checks and ad attribution callbacks. One Api proxy is built in the private
 * constructor and shared by every call. Query methods return Single streams for the caller to
 * subscribe to. The ad callbacks subscribe immediately and discard the response, so callers get no
 * result or error from them.
 */
package com.melnerio.core.channel_page.model;

import io.reactivex.Single;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.channel_page.bean.ChannelPageInfo;
import com.melnerio.core.channel_page.bean.HelloMessageInfo;
import com.melnerio.core.channel_page.bean.NewUserHelloInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.user.bean.InviteUserInfo;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.NetworkUtils;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

public class ChannelPageModel extends BaseModel implements IChannelPageModel {
    private final Api mApi;
    public static final String KEY_FLAG_VALID_CHANNEL_PAGE = "flag_valid_channel_page";

    private ChannelPageModel() {
        // The static holder creates the instance once, so every call reuses this proxy.
        mApi = ApiFactory.create(Api.class);
    }

    private static final class Helper {

        public static final ChannelPageModel INSTANCE = new ChannelPageModel();
    }

    public static ChannelPageModel get() {
        return ChannelPageModel.Helper.INSTANCE;
    }

    @Override
    public Single<ChannelPageInfo> getChannelPage() {
        // Unlike the other queries, no scheduler transformer is applied here, so the request runs
        // wherever the caller subscribes.
        return mApi.apiGetChannelPage()
                .flatMap(result -> {
                    // A failed result, missing data and routeType 0 all become the same error, so
                    // subscribers cannot tell them apart; data with routeType 0 counts as no page.
                    if (!result.isSuccess()
                            || result.getData() == null
                            || result.getData().getRouteType() == 0) {
                        return Single.error(new Throwable("empty channelpageinfo or connect failed"));
                    }

                    return Single.just(result.getData());
                });
    }

    /**
     * 获取新用户 初始进入房间的欢迎语
     */
    @Override
    public Single<NewUserHelloInfo> checkNewUserInRoom() {
        // The bean-data transformer runs first, then the scheduler-and-exception one, the same
        // order as the other room queries.
        return mApi.checkNewUserInRoom()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * 获取快手Ad链路回传
     */
    @Override
    public void checkKwaiAd(String eventType) {
        try {
            // Sends the event type together with the device IP and the http.agent user agent,
            // which System.getProperty returns as null when unset. The catch covers only
            // exceptions thrown while building or subscribing, not later network errors.
            mApi.checkKwaiAd(eventType, NetworkUtils.getIpAddress(BasicConfig.INSTANCE.getAppContext()), System.getProperty("http.agent"))
                    .compose(RxHelper.handleSchedulers())
                    .subscribe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取今日头条Ad链路回传
     */
    @Override
    public void checkByteDanceAd(String eventType) {
        try {
            mApi.checkByteDanceAd(eventType, NetworkUtils.getIpAddress(BasicConfig.INSTANCE.getAppContext()), System.getProperty("http.agent"))
                    .compose(RxHelper.handleSchedulers())
                    .subscribe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkAd() {
        // The two flags are checked independently, so a build flagged for both channels sends both
        // callbacks.
        if (BasicConfig.INSTANCE.isKwaiChannel()) {
            checkKwaiAd("1");
        }
        if (BasicConfig.INSTANCE.isByteDanceChannel()) {
            checkByteDanceAd("0");
        }
    }

    /**
     * 进入房间发送的欢迎语
     */
    @Override
    public Single<HelloMessageInfo> checkHelloMessage() {
        // The room uid is read when this method is called, not when the returned Single is
        // subscribed.
        return mApi.checkHelloMessage(AvRoomDataManager.get().getRoomUid())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * 邀请码进入房间
     */
    @Override
    public Single<InviteUserInfo> checkInviteUserInRoom(String inviteCode) {
        return mApi.checkInviteUserInRoom(inviteCode)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * Endpoint paths are relative to the service base address. Both ad callbacks post the same
     * three form fields and are typed with ChannelPageInfo payloads.
     */
    private interface Api {

        @GET("/channel/distribute/get")
        Single<ServiceResult<ChannelPageInfo>> apiGetChannelPage();

        /**
         * 获取新用户 初始进入房间的欢迎语
         */
        @GET("/newUserStart/indexSayHello")
        Single<ServiceResult<NewUserHelloInfo>> checkNewUserInRoom();

        /**
         * 获取快手Ad链路回传
         */
        @FormUrlEncoded
        @POST("/kuaishouAd/activeTrack")
        Single<ServiceResult<ChannelPageInfo>> checkKwaiAd(@Field("evenType") String evenType, @Field("ip") String ip, @Field("ua") String ua);

        /**
         * 获取今日头条Ad链路回传
         */
        @FormUrlEncoded
        @POST("/juliang/ad/activeTrack")
        Single<ServiceResult<ChannelPageInfo>> checkByteDanceAd(@Field("evenType") String evenType, @Field("ip") String ip, @Field("ua") String ua);

        /**
         * 进入房间发送的欢迎语
         */
        @GET("/newUserStart/roomSayHello")
        Single<ServiceResult<HelloMessageInfo>> checkHelloMessage(@Query("roomUid") Long roomUid);

        /**
         * 邀请码进入房间
         */
        @GET("/user/v2/checkInviteUserInRoom")
        Single<ServiceResult<InviteUserInfo>> checkInviteUserInRoom(@Query("inviteCode") String inviteCode);
    }
}
