/*
 * Fetches the signed-in user's billing records from the server as RxJava Singles. One shared
 * record endpoint returns several kinds of ledger, picked by a numeric type. Each typed method
 * requests its page with the current uid and then rebinds the generic JSON payload into the
 * matching result class. Red-packet records and red-packet withdrawals come from their own
 * endpoints and are already typed. Noble records are unwrapped through RxHelper. Every public
 * method runs its request on the IO scheduler, delivers on the Android main thread, and is reached
 * through the shared instance from get().
 */
package com.melnerio.core.bills;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bills.bean.NobleBillListInfo;
import com.melnerio.core.bills.result.ChargeResult;
import com.melnerio.core.bills.result.ExpendResult;
import com.melnerio.core.bills.result.IncomedResult;
import com.melnerio.core.bills.result.RedBagResult;
import com.melnerio.core.utils.net.RxHelper;

import io.reactivex.functions.Function;

import retrofit2.http.GET;
import retrofit2.http.Query;

import we.ApiFactory;

/**
 * Declares no mutable field besides the Retrofit proxy. Each method returns a Retrofit Single, and
 * nothing is sent until that Single is subscribed.
 */
public class BillModel extends BaseModel implements IBillModel {

    /**
     * Retrofit service description. getBillRecord and both packet-record calls send every query
     * value as text, so the callers below convert their numbers with String.valueOf first.
     */
    interface Api {

        /**
         * 获取流水记录 --> 包括充值,收礼,送礼记录
         *
         * @param uid
         * @param pageNo   页数
         * @param pageSize 每页大小
         * @param date     时间
         * @param type     查询Tab [1:送礼流水, 2:收礼流水, 3:聊天消费, 4:充值, 5:提现流水]
         * @return
         */
        @GET("/billrecord/get")
        Single<ServiceResult<JsonElement>> getBillRecord(@Query("uid") String uid,
                                                      @Query("pageNo") String pageNo,
                                                      @Query("pageSize") String pageSize,
                                                      @Query("date") String date,
                                                      @Query("type") String type);
        /**
         * 获取红包流水
         *
         * @param uid
         * @param pageNo   页数
         * @param pageSize 每页大小
         * @param date     时间
         * @return
         */
        @GET("/packetrecord/get")
        Single<RedBagResult> getPacketRecord(@Query("uid") String uid,
                                          @Query("pageNo") String pageNo,
                                          @Query("pageSize") String pageSize,
                                          @Query("date") String date);

        /**
         * 获取提现记录
         *
         * @param uid
         * @param pageNo   页数
         * @param pageSize 每页大小
         * @param date     时间
         * @return
         */
        @GET("/packetrecord/deposit")
        Single<RedBagResult> getWithdrawRedBills(@Query("uid") String uid,
                                              @Query("pageNo") String pageNo,
                                              @Query("pageSize") String pageSize,
                                              @Query("date") String date);

        /**
         * 加载贵族流水
         *
         * @param uid
         * @param date
         * @param pageNo
         * @return
         */
        @GET("noble/record/get")
        Single<ServiceResult<NobleBillListInfo>> loadNobleBillRecords(
                @Query("uid") long uid,
                @Query("date") long date,
                @Query("pageNo") int pageNo);
    }

    /**
     * Created once per instance. get() always hands out the same instance, so callers that go
     * through it share one proxy.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * Lazy holder. The JVM initialises INSTANCE on the first get() call, and class initialisation
     * makes that creation happen once, even when several threads call get() at the same time.
     */
    private static final class Helper {
        public static final BillModel INSTANCE = new BillModel();
    }

    public static BillModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Takes an explicit uid, unlike the interface overload below, so another user's noble records
     * can be paged. handleBeanData turns the wrapped ServiceResult into its bare NobleBillListInfo
     * payload. unsubscribeOn keeps disposal of the request on the IO scheduler instead of the
     * disposing thread.
     */
    public Single<NobleBillListInfo> loadNobleBillRecords(long uid, long date, int pageNo) {
        return api.loadNobleBillRecords(uid, date, pageNo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(RxHelper.handleBeanData())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Builds the same chain as the overload above, but the uid is read from AuthModel when the
     * Single is built. A login change after that therefore needs a fresh call.
     */
    @Override
    public Single<NobleBillListInfo> loadNobleBillRecords(long date, int pageNo) {
        return api.loadNobleBillRecords(AuthModel.get().getCurrentUid(), date, pageNo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(RxHelper.handleBeanData())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取钻石流水 --> 充值流水记录
     *
     * @param pageNo   页数
     * @param pageSize 每页大小
     * @param timestamp   时间
     * @return
     */
    @Override
    public Single<ChargeResult> getChargeBills(int pageNo, int pageSize, long timestamp) {
        // Type 4 selects charge records on the shared endpoint, and timestamp is sent unchanged as
        // the date query. For example, pageNo 2, pageSize 20 and timestamp 1500 go out as the
        // strings "2", "20" and "1500".
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(timestamp),
                String.valueOf(4)
        ).flatMap(new Function<ServiceResult<JsonElement>, SingleSource<ChargeResult>>(){
            // Serialises the whole wrapper back to JSON and parses it as ChargeResult, including
            // its status code. This binds the loosely typed data element to the charge shape; the
            // code is not checked here and is left for the caller.
            @Override
            public SingleSource<ChargeResult> apply(ServiceResult<JsonElement> result) throws Exception {
                // subscribeOn moves the upstream onto IO and observeOn comes after this flatMap,
                // so this Gson round trip runs on the IO thread, not the main thread.
                String data = new Gson().toJson(result);
                return Single.just(new Gson().fromJson(data,ChargeResult.class));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 钻石流水,获取聊天记录 --> 展示幻币消费流水
     *
     * @param pageNo   页数
     * @param pageSize 每页大小
     * @param timestamp   时间
     * @return
     */
    @Override
    public Single<IncomedResult> getChatBills(int pageNo, int pageSize, long timestamp) {
        // Type 3 selects chat-spending records. The payload is bound to IncomedResult, the same
        // class used for gift income and withdrawals.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(timestamp),
                String.valueOf(3)
        ).flatMap(new Function<ServiceResult<JsonElement>, SingleSource<IncomedResult>>(){
            @Override
            public SingleSource<IncomedResult> apply(ServiceResult<JsonElement> result) throws Exception {
                String data = new Gson().toJson(result);
                return Single.just(new Gson().fromJson(data,IncomedResult.class));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 钻石流水,获取送礼记录 --> 展示幻币送礼流水
     *
     * @param pageNo   页数
     * @param pageSize 每页大小
     * @param timestamp   时间
     * @return
     */
    @Override
    public Single<ExpendResult> getGiftExpendBills(int pageNo, int pageSize, long timestamp) {
        // Type 1 selects gifts sent, the only type here that is bound to ExpendResult.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(timestamp),
                String.valueOf(1)
        ).flatMap(new Function<ServiceResult<JsonElement>, SingleSource<ExpendResult>>(){
            @Override
            public SingleSource<ExpendResult> apply(ServiceResult<JsonElement> result) throws Exception {
                String data = new Gson().toJson(result);
                return Single.just(new Gson().fromJson(data,ExpendResult.class));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 钻石流水,获取收礼记录
     *
     * @param pageNo   页数
     * @param pageSize 每页大小
     * @param timestamp   时间
     * @return
     */
    @Override
    public Single<IncomedResult> getGiftIncomeBills(int pageNo, int pageSize, long timestamp) {
        // Type 2 selects gifts received. The conversion below mirrors getChatBills, differing only
        // in the type code.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(timestamp),
                String.valueOf(2)
        ).flatMap(new Function<ServiceResult<JsonElement>, SingleSource<IncomedResult>>(){
            @Override
            public SingleSource<IncomedResult> apply(ServiceResult<JsonElement> result) throws Exception {
                String data = new Gson().toJson(result);
                return Single.just(new Gson().fromJson(data,IncomedResult.class));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 钻石流水,获取红包记录
     *
     * @param pageNo   页数
     * @param pageSize 每页大小
     * @param timestamp   时间
     * @return
     */
    @Override
    public Single<RedBagResult> getRedBagBills(int pageNo, int pageSize, long timestamp) {

        // Uses the dedicated packet-record endpoint, which Retrofit already decodes as
        // RedBagResult. No JSON round trip is needed and no type code is sent.
        return api.getPacketRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(timestamp)
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 钻石流水,获取提现记录
     *
     * @param pageNo   页数
     * @param pageSize 每页大小
     * @param timestamp   时间
     * @return
     */
    @Override
    public Single<IncomedResult> getWithdrawBills(int pageNo, int pageSize, long timestamp) {
        // Type 5 selects withdrawal records, which are parsed as IncomedResult like types 2 and 3.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(timestamp),
                String.valueOf(5)
        ).flatMap(new Function<ServiceResult<JsonElement>, SingleSource<IncomedResult>>(){
            @Override
            public SingleSource<IncomedResult> apply(ServiceResult<JsonElement> result) throws Exception {
                String data = new Gson().toJson(result);
                return Single.just(new Gson().fromJson(data,IncomedResult.class));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Calls the packet deposit endpoint with the same four queries as getRedBagBills. Both return
     * RedBagResult, so callers can tell them apart only by which method they called.
     */
    @Override
    public Single<RedBagResult> getWithdrawRedBills(int pageNo, int pageSize, long timestamp) {
        return api.getWithdrawRedBills(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(timestamp)
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
