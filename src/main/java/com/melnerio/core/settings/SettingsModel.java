/*
 * Sends the user's notification and profile-visibility settings to the server through a Retrofit
 * interface, and also updates the NetEase IM notification flag when muting system messages. A
 * lazily created singleton builds the Api once through ApiFactory. Each public method either reads
 * the current uid from AuthModel or takes it as an argument. Most calls pass responses through
 * RxHelper transformers, but showAge, showLocation and showMatchChat return the raw ServiceResult.
 * setSysMsgNotify chains a config fetch, two IM updates and then the server update.
 */
package com.melnerio.core.settings;

import io.reactivex.Single;

import com.google.gson.JsonElement;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.settings.bean.SysAccount;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

public class SettingsModel implements ISettingsModel {

    /**
     * Created once in the constructor and shared by every request method.
     */
    private final Api api;

    private SettingsModel() {
        api = ApiFactory.create(Api.class);
    }

    private static volatile SettingsModel instance;

    /**
     * Double-checked locking: the volatile field lets a thread that sees a non-null instance also
     * see its Api, and the synchronized block stops two threads from each constructing one.
     */
    public static ISettingsModel get() {
        if (instance == null) {
            synchronized (SettingsModel.class) {
                if (instance == null) {
                    instance = new SettingsModel();
                }
            }
        }
        return instance;
    }

    /**
     * Wraps the IM SDK callback in a Single. On success it emits the flag it was given, a failure
     * code becomes an error carrying that code, and an exception is passed through unchanged.
     * Results arrive on the Android main thread.
     */
    private Single<Boolean> setNotifyAccount(String currentUid, boolean sysMsgNotify) {
        return Single.<Boolean>create(emitter -> {
            NIMClient.getService(FriendService.class).setMessageNotify(currentUid, sysMsgNotify).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    emitter.onSuccess(sysMsgNotify);
                }

                @Override
                public void onFailed(int code) {
                    emitter.onError(new Throwable("设置不提醒用户出错，code=" + code));
                }

                @Override
                public void onException(Throwable exception) {
                    emitter.onError(exception);
                }
            });
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    }

    @Override
    public Single<SysAccount> getSysAccount() {
        // The transformer turns the ServiceResult into its SysAccount payload.
        return api.apiSysAccount()
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<UserInfo.Location> getSysMsgNotify() {
        return api.getSysMsgNotify(AuthModel.get().getCurrentUid()).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> interactiveMsgNotify(boolean interactiveMsgNotify) {
        // handleIgnoreData turns the JsonElement response into a String result.
        return api.interactiveMsgNotify(AuthModel.get().getCurrentUid(), interactiveMsgNotify).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> setAttentionMsgNotify(boolean msgNotify) {
        return api.apiAttentionMsgNotify(AuthModel.get().getCurrentUid(), msgNotify).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> setSysMsgNotify(boolean sysMsgNotify) {
        // Order matters here. The secretary and system-message uids from client/prop are needed
        // before the IM calls can run. zip waits for both IM updates, so the server flag is posted
        // only after both succeed, and an error in either ends the chain before the server is
        // told.
        return getSysAccount()
                .flatMap(sysAccount ->
                        Single.zip(setNotifyAccount(sysAccount.getSecretaryUid(), sysMsgNotify), setNotifyAccount(sysAccount.getSystemMessageUid(), sysMsgNotify),
                                (aBoolean, aBoolean2) -> "")
                )
                .flatMap(s -> api.apiSysMsgNotify(AuthModel.get().getCurrentUid(), sysMsgNotify).compose(RxHelper.handleIgnoreData()));

    }

    @Override
    public Single<ServiceResult<String>> showAge(long uid, boolean showAge) {
        // No transformer is applied, so the caller must inspect the ServiceResult itself.
        return api.showAge(uid, showAge);
    }

    @Override
    public Single<ServiceResult<String>> showLocation(long uid, boolean showLocation) {
        return api.showLocation(uid, showLocation);
    }

    @Override
    public Single<ServiceResult<String>> showMatchChat(long uid, boolean matchChat) {
        return api.showMatchChat(uid, matchChat);
    }

    /**
     * Paths with a leading slash resolve from the host root in Retrofit; the others resolve
     * relative to the base URL. The FormUrlEncoded methods send uid and flags as body fields, and
     * the rest send them as query parameters.
     */
    private interface Api {


        /**
         * 接口名称：获取服务端UID信息
         * <p>
         * 接口URL：client/prop
         * <p>
         * HTTP请求方式：GET
         */
        @GET("client/prop")
        Single<ServiceResult<SysAccount>> apiSysAccount();


        /**
         * 互动消息通知开关
         *
         * @param interactiveMsgNotify boolean 互动消息通知开关（true：开启；false：关闭）
         */
        @POST("user/interactiveMsgNotify")
        Single<ServiceResult<JsonElement>> interactiveMsgNotify(@Query("uid") long uid, @Query("interactiveMsgNotify") boolean interactiveMsgNotify);

        /**
         * 接口名称：新消息提醒开关
         * <p>
         * 接口URL：/user/singleBroadcastMsgNotify
         * <p>
         * HTTP请求方式：POST
         */
        @FormUrlEncoded
        @POST("/user/singleBroadcastMsgNotify")
        Single<ServiceResult<JsonElement>> apiAttentionMsgNotify(@Field("uid") long uid, @Field("msgNotify") boolean msgNotify);

        /**
         * 系统消息和小秘书不提醒
         *
         * @param sysMsgNotify boolean 系统消息和小秘书不提醒（true：开启；false：关闭）
         */
        @POST("/user/sysMsgNotify")
        Single<ServiceResult<JsonElement>> apiSysMsgNotify(@Query("uid") long uid, @Query("sysMsgNotify") boolean sysMsgNotify);

        /**
         * 接口名称：是否显示年龄
         */
        @POST("user/showAge")
        Single<ServiceResult<String>> showAge(@Query("uid") long uid, @Query("showAge") boolean showAge);

        /**
         * 接口名称：是否显示所在位置
         * <p>
         * 接口URL：user/address/show
         * <p>
         * HTTP请求方式：POST
         */
        @FormUrlEncoded
        @POST(("user/address/show"))
        Single<ServiceResult<String>> showLocation(@Field("uid") long uid, @Field("showLocation") boolean showLocation);

        /**
         * 接口名称：获取消息提醒设置
         */
        @GET("/user/msgNotify")
        Single<ServiceResult<UserInfo.Location>> getSysMsgNotify(@Query("uid") long uid);


        /**
         * 设置匹配聊天开关
         */
        @POST("user/matchChat")
        Single<ServiceResult<String>> showMatchChat(@Query("uid") long uid, @Query("matchChat") boolean matchChat);
    }
}
