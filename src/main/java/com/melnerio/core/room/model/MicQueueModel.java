/*
 * Wraps the server's mic queuing API. Users apply for or cancel a place in a room's queue, the
 * queue can be listed page by page, and queuing mode can be switched on or off. Each method calls
 * the Retrofit interface created once in the private constructor, and the mode and list calls add
 * the current uid from AuthModel as operUid. Apply and cancel use RxHelper.handleBeanData, while
 * the mode and list calls unwrap ServiceResult themselves and turn an unsuccessful result into an
 * error that carries the server's message. One instance is shared through get.
 */
package com.melnerio.core.room.model;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.model.inteface.IMicQueueModel;
import com.melnerio.core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

public class MicQueueModel extends BaseModel implements IMicQueueModel {

    /**
     * Marked volatile to work with the double check in get, so a thread that sees a non-null
     * INSTANCE also sees its api already assigned.
     */
    private static volatile IMicQueueModel INSTANCE = null;
    private Api api;

    private MicQueueModel() {
        api = ApiFactory.create(Api.class);
    }

    public static IMicQueueModel get() {
        // The first check avoids locking once the instance exists. The second check, made inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (MicQueueModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MicQueueModel();
                }
            }
        }
        return INSTANCE;
    }

    private interface Api {
        /*
        房间列表用户申请上麦		/room/queue	Post
        房间麦位列表申请	/room/queue/list	Get
        开启房间麦位排队模式	/room/queue/enable	Post
        关闭房间麦位排队模式	/room/queue/enable	Delete
        房间排麦等待队列个数	/room/queue/size	Get
        取消排麦	/room/queue	Delete
         */

        /**
         * 申请排麦
         */
        @FormUrlEncoded
        @POST("/room/queue")
        Single<ServiceResult<RespQueuingMicListInfo>> applyForQueuing(@Field("roomUid") long roomUid,
                                                                   @Field("operUid") long uid,
                                                                   @Field("groupType") int groupType);

        /**
         * 房间麦序排队列表
         */
        @GET("/room/queue/list")
        Single<ServiceResult<RespQueuingMicListInfo>> queryQueueList(@Query("roomUid") long roomUid,
                                                                  @Query("operUid") long uid,
                                                                  @Query("page") int page,
                                                                  @Query("pageSize") int pageSize);

        /**
         * 开启麦序
         */
        @FormUrlEncoded
        @POST("/room/queue/enable")
        Single<ServiceResult<String>> openQueuingMicMode(@Field("roomUid") long roomUid,
                                                      @Field("operUid") long uid);

        /**
         * 关闭麦序
         */
        @DELETE("/room/queue/enable")
        Single<ServiceResult<String>> closeQueuingMicMode(@Query("roomUid") long roomUid,
                                                       @Query("operUid") long uid);

        /**
         * 取消排麦
         */
        @DELETE("/room/queue")
        Single<ServiceResult<RespQueuingMicListInfo>> cancelApplyForQueuing(@Query("roomUid") long roomUid,
                                                                         @Query("operUid") long operUid);

        /**
         * 获取房间排麦等待队列个数
         */
        @GET("/room/queue/size")
        Single<ServiceResult<String>> queryQueueSize(@Query("roomUid") long roomUid);
    }

    @Override
    public Single<RespQueuingMicListInfo> applyForQueuing(long roomUid, long operUid, int groupType) {
        // The data is unwrapped with handleBeanData before the schedulers transformer is applied.
        return api.applyForQueuing(roomUid, operUid, groupType)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<RespQueuingMicListInfo> cancelApplyForQueuing(long roomUid, long operUid) {
        // The caller supplies operUid here. The no-argument overload fills it in from the current
        // room and user.
        return api.cancelApplyForQueuing(roomUid, operUid).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> closeQueuingMicMode(long roomUid) {
        // A success with null data becomes "", because RxJava 2 rejects null in Single.just. A
        // failure becomes an error whose message is the server's.
        return api.closeQueuingMicMode(roomUid, AuthModel.get().getCurrentUid())
                .flatMap(serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        if (serviceResult.getData() != null) {
                            return Single.just(serviceResult.getData());
                        } else {
                            return Single.just("");
                        }
                    }
                    return Single.error(new Throwable(serviceResult.getMessage()));
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<RespQueuingMicListInfo> loadMicQueueList(long roomUid, int page, int pageSize) {
        // page and pageSize are sent unchanged. On success the page data is emitted as it is.
        return api.queryQueueList(roomUid, AuthModel.get().getCurrentUid(), page, pageSize)
                .flatMap(serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        return Single.just(serviceResult.getData());
                    }
                    return Single.error(new Throwable(serviceResult.getMessage()));
                }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> openQueuingMicMode(long roomUid) {
        // Unwraps the result the same way as closeQueuingMicMode, but posts to the enable endpoint
        // instead of sending DELETE.
        return api.openQueuingMicMode(roomUid, AuthModel.get().getCurrentUid())
                .flatMap(serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        if (serviceResult.getData() != null) {
                            return Single.just(serviceResult.getData());
                        } else {
                            return Single.just("");
                        }
                    }
                    return Single.error(new Throwable(serviceResult.getMessage()));
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<RespQueuingMicListInfo> cancelApplyForQueuing() {
        // Cancels the current user's place in the room that AvRoomDataManager holds at the moment
        // of the call.
        return cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid());
    }
}
