/*
 * Implements the box operations with Retrofit endpoints under box/, returning RxJava Singles. A
 * lazily created single instance owns the service. Prize records and rules go through
 * RxHelper.handleCommon, and key data goes through handleSchedulers and then handleBeanData.
 * Opening a box needs a current room from AvRoomDataManager, and toBoxResult turns the raw
 * ServiceResult into a value or an error.
 */
package com.melnerio.treasure_box.model;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.exception.FailReasonException;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.treasure_box.bean.BoxRuleItemInfo;
import com.melnerio.treasure_box.bean.KeyInfo;
import com.melnerio.treasure_box.bean.OpenBoxResult;
import com.melnerio.treasure_box.bean.PrizeInfo;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

/**
 * 宝箱相关数据接口集合
 */
public class TreasureBoxModelImpl extends BaseModel implements TreasureBoxModel {

    /**
     * Created once per instance by the field initializer. Only the holder constructs an instance,
     * so the singleton owns this service.
     */
    private TreasureBoxApi api = we.ApiFactory.create(TreasureBoxApi.class);

    /**
     * Holder idiom: the instance is built when this class is first initialized, on the first call
     * to get, and the JVM runs class initialization only once.
     */
    private static class InstanceHolder {
        private static TreasureBoxModel instance = new TreasureBoxModelImpl();

        static TreasureBoxModel get() {
            return instance;
        }
    }

    /**
     * Private, so getInstance is the only way to obtain the model.
     */
    private TreasureBoxModelImpl() {

    }

    public static TreasureBoxModel getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Maps a draw response to a Single. A null response or null data becomes a Throwable error. A
     * failed result becomes a FailReasonException with the server's message and code. Otherwise
     * the data is cast to OpenBoxResult.
     */
    private static SingleSource toBoxResult(ServiceResult accountInfo) throws Exception {
        if (accountInfo == null) {
            return Single.error(new Throwable("no response"));
        }
        if (accountInfo.isSuccess()) {
            if (accountInfo.getData() != null)
                return Single.just((OpenBoxResult) accountInfo.getData());
            else
                return Single.error(new Throwable("data is null"));
        } else {
            return Single.error(new FailReasonException(accountInfo.getMessage(), accountInfo.getCode()));
        }
    }

    /**
     * 获取当前用户的中奖记录
     *
     * @param page 当前页
     * @param size 每页条数
     */
    @Override
    public Single<List<PrizeInfo>> getPrizeRecords(int page, int size, String today, long userId) {
        // The today argument is sent as the sortType query parameter. The response passes only
        // through handleCommon, with no separate scheduler step here.
        return api.queryDrawRecord(page, size, today, userId)
                .compose(RxHelper.handleCommon());
    }

    /**
     * 获取当前用户的信息(包含当前礼物key的价格等)
     */
    @Override
    public Single<KeyInfo> getUserKey(int boxType) {
        // The uid is read from AuthModel at call time, so a change of user is reflected on the
        // next call.
        return api.queryUserKey(boxType, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers()).compose(RxHelper.handleBeanData());
    }

    @Override
    public Single<OpenBoxResult> openBox(int boxType, int keyNum, boolean sendMessage) {
        // Checked first because the room uid below is read from this object, and calling getUid on
        // null would throw a NullPointerException.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("当前房间信息为空."));
        }
        // Only handleSchedulers is composed here. flatMap hands each response to toBoxResult,
        // which returns either the result or an error Single.
        return api.draw(boxType, keyNum, sendMessage, AuthModel.get().getCurrentUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                .compose(RxHelper.handleSchedulers()).flatMap(accountInfo -> toBoxResult(accountInfo));
    }

    /**
     * 获取宝箱里面的等级的信息
     */
    @Override
    public Single<List<BoxRuleItemInfo>> getBoxRules() {
        // Always requests box type 2; callers cannot choose another type.
        return api.queryBoxRule(2).compose(RxHelper.handleCommon());
    }

    /**
     * Every path here lacks a leading slash, so each one resolves against the base URL's path.
     */
    private interface TreasureBoxApi {
        /**
         * return：中奖记录
         */
        @GET("box/drawrecord")
        Single<ServiceResult<List<PrizeInfo>>> queryDrawRecord(
                @Query("page") int page,
                @Query("pageSize") int pageSize,
                @Query("sortType") String sortType,
                @Query("uid") long uid
        );

        /**
         * 开箱子接口
         *
         * @param boxType     表示箱子的等级
         * @param keyNum      开箱子的个数
         * @param sendMessage 开箱结果是否发送消息全屏
         * @param uid         当前用户的UID
         * @param roomUid     当前房间的UID
         */
        @retrofit2.http.FormUrlEncoded
        @POST("box/draw")
        Single<ServiceResult<OpenBoxResult>> draw(
                @retrofit2.http.Field("boxType") int boxType,
                @retrofit2.http.Field("keyNum") int keyNum,
                @retrofit2.http.Field("sendMessage") boolean sendMessage,
                @retrofit2.http.Field("uid") long uid,
                @retrofit2.http.Field("roomUid") long roomUid
        );

        /**
         * 查询当前可以获取的钥匙个数
         *
         * @param boxType 宝箱的等级
         * @param uid     当前用户的UID
         */
        @GET("box/userkey")
        Single<ServiceResult<KeyInfo>> queryUserKey(
                @Query("boxType") int boxType,
                @Query("uid") long uid
        );

        /**
         * 宝箱中各个等级礼物的概率
         *
         * @param boxType 宝箱的等级
         */
        @GET("box/getOpenBoxRule")
        Single<ServiceResult<List<BoxRuleItemInfo>>> queryBoxRule(
                @Query("boxType") int boxType
        );
    }

}
