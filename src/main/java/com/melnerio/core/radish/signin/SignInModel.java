/*
 * Sends the sign-in interface's calls to the /sign endpoints, tagging each with the uid read at
 * call time, and unwraps every ServiceResult through RxHelper.handleCommon; replenishSign first
 * passes through handleGoods as well. signShare is the only method that subscribes by itself, and
 * it drops the outcome. Nothing is cached here.
 */
package com.melnerio.core.radish.signin;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.radish.signin.bean.DrawNoticeInfo;
import com.melnerio.core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.melnerio.core.radish.signin.bean.ReplenishSignInfo;
import com.melnerio.core.radish.signin.bean.RewardNoticeInfo;
import com.melnerio.core.radish.signin.bean.SignDetailInfo;
import com.melnerio.core.radish.signin.bean.SignDrawInfo;
import com.melnerio.core.radish.signin.bean.SignInfo;
import com.melnerio.core.utils.net.RxHelper;

import java.util.List;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

/**
 * Each screen makes its own instance; all state is on the server.
 */
public class SignInModel extends BaseModel implements ISignInModel {
    /**
     * One Retrofit proxy per instance, built by ApiFactory from the Api interface below.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * Read on every call, so a model kept across a login change sends the new user's uid.
     */
    private static long uid() {
        return AuthModel.get().getCurrentUid();
    }

    @Override
    public Single<SignDetailInfo> signDetail() {
        // Returns a cold Single; nothing is sent until it is subscribed.
        return api.signDetail(uid()).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<SignInfo> sign() {
        return api.sign(uid()).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<ReplenishSignInfo> getReplenishSignInfo(int signDays) {
        return api.replenishInfo(uid(), signDays).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<SignInfo> replenishSign(int signDays) {
        // handleGoods is composed first, so it sees the raw ServiceResult before handleCommon
        // unwraps it; the other methods skip that step.
        return api.replenish(uid(), signDays)
                .compose(RxHelper.handleGoods())
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<List<RewardNoticeInfo>> getRewardTodayNotice() {
        return api.rewardToday(uid()).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<List<RewardNoticeInfo>> getRewardTotalNotice() {
        return api.rewardTotal(uid()).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<ReceiveTotalRewardInfo> receiveTotalReward(long signRewardConfigId) {
        // signRewardConfigId comes from a RewardNoticeInfo in the total-reward list.
        return api.receiveTotalReward(uid(), signRewardConfigId).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<Boolean> signRemind() {
        // Sends no desired state; the server toggles the reminder and answers the new value.
        return api.signRemind(uid()).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<SignDrawInfo> signDraw() {
        return api.signDraw(uid()).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<List<DrawNoticeInfo>> drawNotice() {
        // The draw notice is not per user, so no uid is sent.
        return api.drawNotice().compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> getShareImage(int type, String signDays, String prizeName) {
        // signDays and prizeName are sent as strings in the query, whatever type is asked for.
        return api.shareImage(uid(), type, signDays, prizeName).compose(RxHelper.handleCommon());
    }

    /**
     * Tells the server the user shared from the sign-in screen; nobody waits for the answer.
     */
    public void signShare() {
        // The empty BiConsumer receives both success and error, so a failed share report is
        // dropped without the error reaching RxJava's global handler.
        api.signShare(uid()).compose(RxHelper.handleSchAndExce()).subscribe((result, throwable) -> {
        });
    }

    private interface Api {
        @GET("/sign/detail")
        Single<ServiceResult<SignDetailInfo>> signDetail(@Query("uid") long uid);

        @POST("/sign/doSign")
        Single<ServiceResult<SignInfo>> sign(@Query("uid") long uid);

        @GET("/sign/replenish/info")
        Single<ServiceResult<ReplenishSignInfo>> replenishInfo(@Query("uid") long uid, @Query("signDays") int signDays);

        /**
         * Form-encoded: uid and signDays travel in the POST body, unlike query-string POSTs such
         * as doSign.
         */
        @FormUrlEncoded
        @POST("/sign/replenish")
        Single<ServiceResult<SignInfo>> replenish(@retrofit2.http.Field("uid") long uid, @retrofit2.http.Field("signDays") int signDays);

        @GET("/sign/reward/today")
        Single<ServiceResult<List<RewardNoticeInfo>>> rewardToday(@Query("uid") long uid);

        @GET("/sign/reward/total")
        Single<ServiceResult<List<RewardNoticeInfo>>> rewardTotal(@Query("uid") long uid);

        /**
         * Also form-encoded, so the config id is sent in the body.
         */
        @FormUrlEncoded
        @POST("/sign/reward/receive")
        Single<ServiceResult<ReceiveTotalRewardInfo>> receiveTotalReward(@retrofit2.http.Field("uid") long uid, @retrofit2.http.Field("signRewardConfigId") long signRewardConfigId);

        @POST("/sign/remind")
        Single<ServiceResult<Boolean>> signRemind(@Query("uid") long uid);

        @POST("/sign/draw")
        Single<ServiceResult<SignDrawInfo>> signDraw(@Query("uid") long uid);

        @GET("/sign/draw/notice")
        Single<ServiceResult<List<DrawNoticeInfo>>> drawNotice();

        @GET("/sign/share/image")
        Single<ServiceResult<String>> shareImage(@Query("uid") long uid, @Query("type") int type, @Query("signDays") String signDays, @Query("prizeName") String prizeName);

        @POST("/sign/share")
        Single<ServiceResult<String>> signShare(@Query("uid") long uid);
    }
}
