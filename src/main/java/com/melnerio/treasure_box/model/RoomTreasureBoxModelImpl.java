/*
 * Implements the room box operations with Retrofit endpoints under linearlyPool, returning RxJava
 * Singles. A single instance is created lazily through a holder class and owns the service.
 * Opening a box needs a current room from AvRoomDataManager and unwraps the response through
 * toBoxResult. The other calls rely on RxHelper transformers. The user id and ticket are read from
 * AuthModel on each call.
 */
package com.melnerio.treasure_box.model;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.exception.FailReasonException;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.treasure_box.bean.BoxRankingInfo;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.treasure_box.bean.KeyInfo;
import com.melnerio.treasure_box.bean.OpenBoxResult;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 房间宝箱相关数据接口集合
 */
public class RoomTreasureBoxModelImpl extends BaseModel implements RoomTreasureBoxModel {

    /**
     * Built by the field initializer, so each instance creates one service. Only the holder
     * constructs an instance.
     */
    private RoomTreasureBoxApi api = we.ApiFactory.create(RoomTreasureBoxApi.class);

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the instance, on the
     * first call to get. Class initialization runs only once.
     */
    private static class RoomInstanceHolder {
        private static RoomTreasureBoxModel instance = new RoomTreasureBoxModelImpl();

        static RoomTreasureBoxModel get() {
            return instance;
        }
    }

    private RoomTreasureBoxModelImpl() {

    }

    public static RoomTreasureBoxModel getInstance() {
        return RoomInstanceHolder.get();
    }

    /**
     * Maps a draw response to a Single. A null response gives a "no response" error. Success with
     * non-null data gives that data cast to OpenBoxResult. Success with null data gives a "data is
     * null" error. Failure gives a FailReasonException with the server's message and code.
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
     * 获取当前用户的信息(包含当前礼物key的价格等)
     */
    @Override
    public Single<KeyInfo> getUserKey(int boxType) {
        return api.queryUserKey(boxType, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers()).compose(RxHelper.handleBeanData());
    }

    @Override
    public Single<OpenBoxResult> openBox(int boxType, int keyNum, boolean sendMessage) {
        // Checked first because the room uid is read from this object below, and calling getUid on
        // null would throw a NullPointerException.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("当前房间信息为空."));
        }
        // Applies only handleSchedulers and does its own unwrapping; flatMap lets toBoxResult
        // return either a value or an error Single.
        return api.draw(boxType, keyNum, sendMessage, AuthModel.get().getCurrentUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                .compose(RxHelper.handleSchedulers()).flatMap(accountInfo -> toBoxResult(accountInfo));
    }

    @Override
    public Single<BoxRankingInfo> getRanking(int datetype, int page, int pageSize) {
        // The types value is built by concatenation as the string "0,2". Here handleBeanData is
        // composed before handleSchedulers, the reverse of the order in getUserKey.
        return api.queryRankings(
                String.valueOf(AuthModel.get().getCurrentUid()),
                0 + "," + 2, AuthModel.get().getTicket(),
                datetype, page, pageSize
        ).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    /**
     * The rankings and draw paths start with a slash, so they resolve from the host root. The
     * userkey path has no slash and resolves against the base URL's path.
     */
    private interface RoomTreasureBoxApi {
        /**
         * 查询开箱排行榜
         *
         * @param uid       当前用户的UID
         * @param types     查询的类型
         * @param ticket    当前用户的ticket
         */
        @GET("/linearlyPool/rankings")
        Single<ServiceResult<BoxRankingInfo>> queryRankings(
                @Query("uid") String uid,
                @Query("types") String types,
                @Query("ticket") String ticket,
                @Query("datetype") int datetype,
                @Query("page") int page,
                @Query("pageSize") int pageSize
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
        @POST("/linearlyPool/draw")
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
        @GET("linearlyPool/userkey")
        Single<ServiceResult<KeyInfo>> queryUserKey(
                @Query("boxType") int boxType,
                @Query("uid") long uid
        );
    }

}
