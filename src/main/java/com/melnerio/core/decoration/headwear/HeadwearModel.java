/*
 * Wraps the headwear, chat bubble and profile card server calls behind one lazily created
 * singleton, and each method delegates to a Retrofit interface built once in the constructor. List
 * and detail queries return the raw ServiceResult, so the caller must check success itself. Buy,
 * send and use calls turn a failed ServiceResult into an error emission and a success into a fixed
 * message text. The v1 buy, send and use calls send the current user's uid and ticket from
 * AuthModel as query parameters, while the v2 calls send only the uid.
 */
package com.melnerio.core.decoration.headwear;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.decoration.headwear.bean.ChatBubbleInfo;
import com.melnerio.core.decoration.headwear.bean.HeadWearInfo;
import com.melnerio.core.decoration.headwear.bean.UserCardWearInfo;
import com.melnerio.core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.utils.net.BalanceNotEnoughExeption;
import com.melnerio.core.utils.net.RxHelper;

import io.reactivex.functions.Function;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import we.ApiFactory;

/**
 * 头饰相关IHeadwearModel实现
 * 1.获取头饰商城信息
 * 2.获取我的座驾信息
 * 3.购买座驾
 * 4.赠送座驾
 * 5.使用/取消使用座驾
 */
public class HeadwearModel extends BaseModel implements IHeadwearModel {

    private static final String TAG = "HeadwearModel";

    /**
     * Volatile so that the unlocked read in get() cannot see a partly constructed instance
     * published by another thread.
     */
    private static volatile IHeadwearModel model;
    /**
     * Retrofit proxy created once per singleton; every method of this class issues its request
     * through it.
     */
    private Api api;

    private HeadwearModel() {
        api = ApiFactory.create(Api.class);
    }


    /**
     * Double-checked locking: the first null check keeps the common path lock-free, and the second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static IHeadwearModel get() {
        if (model == null) {
            synchronized (HeadwearModel.class) {
                if (model == null) {
                    model = new HeadwearModel();
                }
            }
        }
        return model;
    }


    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(String page, String pageSize, String type) {
        // The uid sent is always the logged-in user's from AuthModel, not a caller-supplied one.
        return api.getMyHeadWearBill(String.valueOf(AuthModel.get().getCurrentUid()), page, pageSize).compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取头饰信息
     */
    @Override
    public Single<ServiceResult<HeadWearInfo>> getHeadWearDetail(String headwearId) {
        // The ServiceResult is passed through as received; a failed lookup arrives as a successful
        // emission whose result is not a success.
        return api.getHeadWearDetai(headwearId).compose(RxHelper.handleSchedulers());
    }

    /**
     * 查询商场的榜单信息
     */
    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearList(long uid, String page, String pageSize) {
        // The long uid is turned into its decimal text because the Api declares id queries as
        // String, e.g. uid 1024 is sent as uid=1024.
        return api.getHeadWearList(String.valueOf(uid),page,pageSize).compose(RxHelper.handleSchedulers());
    }

    /**
     * 查询商场的榜单信息(V2)
     */
    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearListV2(long uid, String page, String pageSize) {
        // Same shape as getStoreHeadWearList but hits the v2 list path; page and pageSize are
        // forwarded as strings without checks.
        return api.getHeadWearListV2(String.valueOf(uid),page,pageSize).compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取我的座驾信息
     */
    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(long uid) {
        // Takes an explicit uid, so any user's owned headwear can be requested, not only the
        // current user's.
        return api.getMyHeadWear(String.valueOf(uid)).compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取我的座驾信息(V2)
     */
    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getHeadWearListV2(long uid) {
        return api.getMyHeadWearV2(String.valueOf(uid)).compose(RxHelper.handleSchedulers());
    }

    /**
     * 购买座驾
     */
    @Override
    public Single<String> buyHeadWear(long headwearId, String type) {
        // uid and ticket are read when this method is called, not when the Single is subscribed,
        // so a later re-login does not change an already built request.
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        return api.buyHeadWear(String.valueOf(uid), String.valueOf(headwearId), type, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        // The result code picks the error type: 31005 gives
                        // BalanceNotEnoughExeption and 6202 gives
                        // HeadwearPulledOffShelvesException, so subscribers can tell these cases
                        // apart with instanceof.
                        if (result.isSuccess()) {
                            return Single.just("购买成功.");
                        } else if (31005 == result.getCode()) {
                            // 余额不足
                            return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                        } else if (6202 == result.getCode()) {
                            // 头饰已下架
                            return Single.error(new HeadwearPulledOffShelvesException(result.getMessage()));
                        }
                        // Every other failed code becomes a plain Throwable carrying only the
                        // server message.
                        return Single.error(new Throwable(result.getMessage()));
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    /**
     * 购买座驾(V2)
     *
     * @param headwearId   购买的座驾id
     * @param currencyType 购买的货币类型
     */
    @Override
    public Single<String> buyHeadWearV2(long headwearId, int currencyType) {
        long uid = AuthModel.get().getCurrentUid();
        // Here the success check runs after handleSchedulers and handleGoods, so those
        // transformers see the raw ServiceResult first, and codes 31005 and 6202 get no dedicated
        // exception types in this method.
        return api.buyHeadWearV2(String.valueOf(uid), String.valueOf(headwearId), currencyType)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleGoods())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just("购买头饰成功");
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

    /**
     * 赠送座驾
     */
    @Override
    public Single<String> sendHeadWear(String headwearId, String targetUid) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Same code-to-exception mapping as buyHeadWear; only the success text differs.
        return api.sendHeadWear(String.valueOf(uid), headwearId, targetUid, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("赠送成功.");
                        } else if (31005 == result.getCode()) {
                            // 余额不足
                            return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                        } else if (6202 == result.getCode()) {
                            // 头饰已下架
                            return Single.error(new HeadwearPulledOffShelvesException(result.getMessage()));
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    /**
     * 赠送座驾(V2)
     *
     * @param currencyType 赠送的货币类型
     * @param headwearId   赠送的座驾id
     * @param targetUid    被赠送者的uid
     */
    @Override
    public Single<String> sendHeadWearV2(int currencyType, String headwearId, String targetUid) {
        long uid = AuthModel.get().getCurrentUid();
        // Uses handleSchAndExce instead of handleSchedulers, and a failure is built by
        // RxHelper.createThrowable from the whole result rather than from its message alone.
        return api.sendHeadWearV2(String.valueOf(uid), currencyType, headwearId, targetUid)
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleGoods())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just("赠送座驾成功");
                    } else {
                        return Single.error(RxHelper.createThrowable(result));
                    }
                });
    }

    /**
     * 使用/取消使用座驾
     */
    @Override
    public Single<String> userMyHeadWear(String headwearId) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        return api.userMyHeadWear(String.valueOf(uid), headwearId, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("使用成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .doOnSuccess(ignored -> {
                    // This runs only after the flatMap has passed a successful result; the room
                    // role refresh is skipped when there is no current room info.
                    if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                        IMNetEaseManager.get().updateMyRoomRole();
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<ChatBubbleInfo>>> getChatBubbleInfoList(int page, int pageSize) {
        // Only paging values go into the query, with no uid or ticket, and page is an int here
        // unlike the String pages of the headwear lists.
        return api.getChatBubbleInfoList(page, pageSize).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<UserCardWearInfo>>> getUserCardWearList(int pageNum, int pageSize) {
        // Raw ServiceResult again; the caller checks success.
        return api.getMyUserCardWearList(pageNum, pageSize).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> useUserCardWear(String cardId) {
        // Same success-to-text mapping as userMyHeadWear, but without the room role refresh.
        return api.userMyUserCardWear(cardId)
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just("使用成功");
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> userChatBubble(String bubbleId) {
        // Same pattern as useUserCardWear; a failure carries only the server message.
        return api.userChatBubble(bubbleId)
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just("使用成功");
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }


    /**
     * Retrofit turns these annotated methods into HTTP calls; the relative paths resolve against
     * the base URL of the Retrofit instance behind ApiFactory.
     */
    private interface Api {
        /**
         * Even the POST endpoints put every argument in the query string with no body; only
         * userChatBubble below sends a form field.
         */
        @POST("v1/headwear/buy")
        Single<ServiceResult<String>> buyHeadWear(@Query("uid") String uid, @Query("headwearId") String headwearid
                , @Query("type") String type, @Query("ticket") String ticket);

        @POST("headwear/v2/buy")
        Single<ServiceResult<String>> buyHeadWearV2(@Query("uid") String uid, @Query("headwearId") String headwearid
                , @Query("currencyType") int currencyType);

        @POST("v1/headwear/donate")
        Single<ServiceResult<String>> sendHeadWear(@Query("uid") String uid, @Query("headwearId") String headwearid,
                                                   @Query("targetUid") String targetUid, @Query("ticket") String ticket);

        /**
         * The v2 donate call carries currencyType in place of the ticket sent by the v1 donate
         * call.
         */
        @POST("headwear/v2/headwear/donate")
        Single<ServiceResult<String>> sendHeadWearV2(@Query("uid") String uid, @Query("currencyType") int currencyType,
                                                     @Query("headwearId") String headwearid, @Query("targetUid") String targetUid);

        @POST("v1/user/headwear/use")
        Single<ServiceResult<String>> userMyHeadWear(@Query("uid") String uid, @Query("headwearId") String headwearid
                , @Query("ticket") String ticket);


        @GET("headwear/v2/user/list")
        Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWearV2(@Query("uid") String uid);


        /**
         * Shares the path v1/headwear with getHeadWearDetai; the two requests differ only in the
         * query parameters sent.
         */
        @GET("v1/headwear")
        Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(@Query("uid") String uid, @Query("page") String page, @Query("pageSize") String pageSize);

        @GET("headwear/v2/list")
        Single<ServiceResult<List<HeadWearInfo>>> getHeadWearListV2(@Query("uid") String uid, @Query("page") String page, @Query("pageSize") String pageSize);

        @GET("v1/headwear")
        Single<ServiceResult<HeadWearInfo>> getHeadWearDetai(@Query("headwearId") String headWearId);

        @GET("v1/user/headwear")
        Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWear(@Query("uid") String uid);


        @GET("v1/headwear/bill")
        Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(@Query("uid") String uid, @Query("page") String page, @Query("pageSize") String pageSize);

        @GET("userChatBubble/listByPage")
        Single<ServiceResult<List<ChatBubbleInfo>>> getChatBubbleInfoList(@Query("page") int page, @Query("pageSize") int pageSize);

        @GET("userInfoCard/listByPage")
        Single<ServiceResult<List<UserCardWearInfo>>> getMyUserCardWearList(@Query("page") int page, @Query("pageSize") int pageSize);

        @GET("userInfoCard/optUserInfoCard")
        Single<ServiceResult<String>> userMyUserCardWear(@Query("cardId") String cardId);

        @FormUrlEncoded
        @POST("userChatBubble/optUserChatBubble")
        Single<ServiceResult<String>> userChatBubble(@Field("bubbleId") String bubbleId);
    }


}
