/*
 * Fetches clan and hall income data through a Retrofit interface and unwraps each ServiceResult
 * into an RxJava Single of its payload. Callers use the shared instance from get(), and each
 * public method maps onto one Api call. Every method except the single-room query first reads the
 * current uid from AuthModel and sends it as a query parameter. Each response passes through
 * RxHelper.handleSchAndExce() and is then unwrapped, either by an inline success check or by
 * RxHelper.handleBeanData().
 */
package com.melnerio.core.module_hall.income;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.module_hall.income.bean.ClanTotalIncomeInfo;
import com.melnerio.core.module_hall.income.bean.HallTotalIncomeInfo;
import com.melnerio.core.module_hall.income.bean.IncomeGiftInfo;
import com.melnerio.core.module_hall.income.bean.IncomeTotalInfo;
import com.melnerio.core.module_hall.income.bean.SingleRoomTotalIncomeInfo;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import we.ApiFactory;

public class IncomeModel extends BaseModel implements IIncomeModel {

    /**
     * Holder idiom: the nested class, and with it INSTANCE, is initialized only on the first get()
     * call, and JVM class initialization runs that step once even when several threads call get()
     * at the same time.
     */
    private static final class Helper {
        public static final IncomeModel INSTANCE = new IncomeModel();
    }

    public static IncomeModel get() {
        return Helper.INSTANCE;
    }

    /**
     * The Retrofit proxy is built once, when the singleton is constructed, and all five public
     * methods share it.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * The annotation values are the keys the server reads, and they differ between endpoints: the
     * list queries send startTime and endTime, while incomeDetail and incomeTotal send
     * startTimeStr and endTimeStr. Renaming a Java parameter is harmless, but changing an
     * annotation value changes the request.
     */
    private interface Api {

        @GET("/clan/income/totalList")
        Single<ServiceResult<ClanTotalIncomeInfo>> getClanIncomeList(@Query("uid") long uid, @Query("clanId") long clanId,
                @Query("startTime") String startTimeStr, @Query("endTime") String endTimeStr);

        @GET("/income/totalList")
        Single<ServiceResult<HallTotalIncomeInfo>> getHallIncomeList(@Query("uid") long uid, @Query("hallId") long hallId,
                @Query("startTime") String startTimeStr, @Query("endTime") String endTimeStr);

        /**
         * This is a POST, yet every argument travels as a URL query parameter rather than in a
         * body.
         */
        @POST("/income/incomeDetail")
        Single<ServiceResult<List<IncomeGiftInfo>>> incomeDetail(@Query("uid") long uid, @Query("memberId") long receiverMemberId,
                @Query("hallId") long hallId, @Query("startTimeStr") String startTimeStr, @Query("endTimeStr") String endTimeStr);

        @POST("/income/incomeTotal")
        Single<ServiceResult<IncomeTotalInfo>> incomeTotal(@Query("uid") long uid, @Query("hallId") long hallId,
                @Query("startTimeStr") String startTimeStr, @Query("endTimeStr") String endTimeStr);


        @FormUrlEncoded
        @POST("/income/singleroom/incomeTotalV2")
        Single<ServiceResult<SingleRoomTotalIncomeInfo>> getSingleRoomIncomeList(@Field("clanId") String clanId,
                @Field("hallId") String hallId, @Field("startTime") String startTimeStr, @Field("endTime") String endTimeStr);



    }

    @Override
    public Single<ClanTotalIncomeInfo> getClanIncomeList(long clanId, String startTimeStr, String endTimeStr) {
        // The uid is read when this method is called, not when the Single is subscribed, so a
        // Single built before a login change still carries the old uid.
        return api.getClanIncomeList(AuthModel.get().getCurrentUid(), clanId, startTimeStr, endTimeStr).compose(RxHelper.handleSchAndExce())
                .flatMap(data -> {
                    // A success result emits its data; otherwise the stream fails with a plain
                    // Throwable carrying the server's message. RxJava rejects null items, so a
                    // success with null data also ends in an error.
                    if (data.isSuccess()) {
                        return Single.just(data.getData());
                    }
                    return Single.error(new Throwable(data.getMessage()));
                });
    }

    @Override
    public Single<HallTotalIncomeInfo> getHallIncomeList(long hallId, String startTimeStr, String endTimeStr) {
        return api.getHallIncomeList(AuthModel.get().getCurrentUid(), hallId, startTimeStr, endTimeStr).compose(RxHelper.handleSchAndExce())
                .flatMap(data -> {
                    if (data.isSuccess()) {
                        return Single.just(data.getData());
                    }
                    return Single.error(new Throwable(data.getMessage()));
                });
    }

    @Override
    public Single<SingleRoomTotalIncomeInfo> getSingleRoomIncomeList(String clanId, String hallId, String startTimeStr, String endTimeStr) {
        // Unlike the other methods, this passes no uid and leaves the unwrapping of the
        // ServiceResult to RxHelper.handleBeanData().
        return api.getSingleRoomIncomeList(clanId, hallId, startTimeStr,endTimeStr).compose(RxHelper.handleSchAndExce()).compose(RxHelper.handleBeanData());
    }

    @Override
    public Single<List<IncomeGiftInfo>> incomeDetail(long receiverMemberId, long hallId, String startTimeStr, String endTimeStr) {
        // receiverMemberId is sent under the key memberId.
        return api.incomeDetail(AuthModel.get().getCurrentUid(), receiverMemberId, hallId, startTimeStr, endTimeStr).compose(RxHelper.handleSchAndExce())
                .flatMap(data -> {
                    if (data.isSuccess()) {
                        return Single.just(data.getData());
                    }
                    return Single.error(new Throwable(data.getMessage()));
                });
    }

    @Override
    public Single<IncomeTotalInfo> incomeTotal(long hallId, String startTimeStr, String endTimeStr) {
        return api.incomeTotal(AuthModel.get().getCurrentUid(), hallId, startTimeStr, endTimeStr).compose(RxHelper.handleSchAndExce())
                .flatMap(data -> {
                    if (data.isSuccess()) {
                        return Single.just(data.getData());
                    }
                    return Single.error(new Throwable(data.getMessage()));
                });
    }
}
