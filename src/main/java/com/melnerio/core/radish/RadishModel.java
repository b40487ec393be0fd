/*
 * Holds the current user's radish wallet in memory and loads bill records and the wallet over
 * HTTP. The single instance registers with EventBus, so each LoadLoginUserInfoEvent triggers a
 * wallet refresh. Each successful refresh and each local deduction posts
 * RadishWalletInfoUpdateEvent, so listeners can read the wallet again through getRadishWalletInfo.
 */
package com.melnerio.core.radish;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.radish.event.RadishWalletInfoUpdateEvent;
import com.melnerio.core.user.event.LoadLoginUserInfoEvent;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.GET;
import retrofit2.http.Query;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import we.ApiFactory;

public class RadishModel extends BaseModel implements IRadishModel {

    /**
     * Stays null until the first getRadishWalletInfo call or successful refresh; a refresh
     * replaces it with a new object rather than updating the old one.
     */
    private RadishWalletInfo radishWalletInfo;
    private final Api api = ApiFactory.create(Api.class);

    private RadishModel() {
        EventBus.getDefault().register(this);
    }

    private static final class Helper {
        public static final RadishModel INSTANCE = new RadishModel();
    }

    public static RadishModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public Single<RadishRecordResult> getRadishRecord(int page, int pageSize, long startTime, byte type) {

        // The raw JsonElement result is serialized back to JSON and parsed as RadishRecordResult,
        // so its data gets the RadishRecordListInfo type; Gson drops JSON fields that have no
        // matching member.
        return api.getRadishRecord(AuthModel.get().getCurrentUid(), page, pageSize, startTime, type)
                .flatMap(new Function<ServiceResult<JsonElement>, SingleSource<RadishRecordResult>>() {
                    @Override
                    public SingleSource<RadishRecordResult> apply(ServiceResult<JsonElement> jsonElementServiceResult) throws Exception {
                        String json = new Gson().toJson(jsonElementServiceResult);
                        RadishRecordResult result = new Gson().fromJson(json, RadishRecordResult.class);
                        return Single.just(result);
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public RadishWalletInfo getRadishWalletInfo() {
        // The first call returns an empty wallet at once and starts a refresh whose result
        // replaces this object, so callers should read again after the update event.
        if (radishWalletInfo == null) {
            radishWalletInfo = new RadishWalletInfo();
            updateRadishWallet().subscribe(result -> {}, throwable -> {});
        }
        return this.radishWalletInfo;
    }

    @Override
    public void minusRadish(int cost) {
        if (radishWalletInfo == null) {
            return;
        }

        // The amount is clamped at zero: an amount of 30 with a cost of 50 gives -20, which is
        // stored as 0. A negative cost raises the amount.
        long amount = this.radishWalletInfo.getAmount() - cost;
        //避免减成负数
        amount = amount < 0 ? 0 : amount;
        this.radishWalletInfo.setAmount(amount);
        EventBus.getDefault().post(new RadishWalletInfoUpdateEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadLoginUserInfoEvent(LoadLoginUserInfoEvent event) {
        updateRadishWallet().subscribe(result -> {}, throwable -> {});
    }

    @Override
    public Single<RadishWalletInfo> updateRadishWallet() {
        // Passes currencyType "1". The wallet is stored and the event posted only when a
        // subscriber runs this Single and it succeeds.
        return api.getWallet(AuthModel.get().getCurrentUid(), "1")
                .compose(RxHelper.handleCommon())
                .doOnSuccess(walletInfo -> {
                    radishWalletInfo = walletInfo;
                    EventBus.getDefault().post(new RadishWalletInfoUpdateEvent());
                });
    }

    interface Api {
        /**
         * 获取萝卜记录
         * @param uid 用户id
         * @param page 页数
         * @param pageSize 每页数量
         * @param startTime 开始时间
         * @param type 类型
         */
        @GET("radish/bill/record/get")
        Single<ServiceResult<JsonElement>> getRadishRecord(@Query("uid") long uid, @Query("page") int page,
                                                           @Query("pageSize") int pageSize, @Query("date") long startTime, @Query("type") byte type);

        @GET("/wallet/get")
        Single<ServiceResult<RadishWalletInfo>> getWallet(@Query("uid") long uid, @Query("currencyType") String currencyTypeStr);
    }
}
