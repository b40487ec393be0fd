package com.melnerio.core.room.model;

import bi.v_2;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.model.inteface.IMicQueueModel;
import com.melnerio.core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.melnerio.core.utils.net.RxHelper;

import fk.b_2;
import fk.c_2;
import fk.e;
import fk.f_2;
import fk.o_2;
import fk.t_2;

import api.ApiFactory;

/**
 * Seat-queue requests, shared through get(). Each public call returns its stream with RxHelper's
 * scheduler transform applied.
 */
public class MicQueueModel extends BaseModel implements IMicQueueModel {

    /**
     * volatile together with the second null check inside the lock makes get() build one instance.
     * Other threads never see a half-built one.
     */
    private static volatile IMicQueueModel INSTANCE = null;
    private Api api;

    private MicQueueModel() {
        api = ApiFactory.create(Api.class);
    }

    public static IMicQueueModel get() {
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
        @e
        @o_2("/room/queue")
        v_2<ServiceResult<RespQueuingMicListInfo>> applyForQueuing(@c_2("roomUid") long roomUid,
                                                                   @c_2("operUid") long uid,
                                                                   @c_2("groupType") int groupType);

        /**
         * 房间麦序排队列表
         */
        @f_2("/room/queue/list")
        v_2<ServiceResult<RespQueuingMicListInfo>> queryQueueList(@t_2("roomUid") long roomUid,
                                                                  @t_2("operUid") long uid,
                                                                  @t_2("page") int page,
                                                                  @t_2("pageSize") int pageSize);

        /**
         * 开启麦序
         */
        @e
        @o_2("/room/queue/enable")
        v_2<ServiceResult<String>> openQueuingMicMode(@c_2("roomUid") long roomUid,
                                                      @c_2("operUid") long uid);

        /**
         * 关闭麦序
         */
        @b_2("/room/queue/enable")
        v_2<ServiceResult<String>> closeQueuingMicMode(@t_2("roomUid") long roomUid,
                                                       @t_2("operUid") long uid);

        /**
         * 取消排麦
         */
        @b_2("/room/queue")
        v_2<ServiceResult<RespQueuingMicListInfo>> cancelApplyForQueuing(@t_2("roomUid") long roomUid,
                                                                         @t_2("operUid") long operUid);

        /**
         * 获取房间排麦等待队列个数
         */
        @f_2("/room/queue/size")
        v_2<ServiceResult<String>> queryQueueSize(@t_2("roomUid") long roomUid);
    }

    @Override
    public v_2<RespQueuingMicListInfo> applyForQueuing(long roomUid, long operUid, int groupType) {
        // The bean is unwrapped before the scheduler transform, so a failed ServiceResult arrives
        // as an error rather than as data.
        return api.applyForQueuing(roomUid, operUid, groupType)
                .e(RxHelper.handleBeanData())
                .e(RxHelper.handleSchedulers());
    }

    @Override
    public v_2<RespQueuingMicListInfo> cancelApplyForQueuing(long roomUid, long operUid) {
        return api.cancelApplyForQueuing(roomUid, operUid).e(RxHelper.handleBeanData()).e(RxHelper.handleSchedulers());
    }

    @Override
    public v_2<String> closeQueuingMicMode(long roomUid) {
        return api.closeQueuingMicMode(roomUid, AuthModel.get().getCurrentUid())
                .q(serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        if (serviceResult.getData() != null) {
                            return v_2.r(serviceResult.getData());
                        } else {
                            return v_2.r("");
                        }
                    }
                    return v_2.n(new Throwable(serviceResult.getMessage()));
                })
                .e(RxHelper.handleSchedulers());
    }

    @Override
    public v_2<RespQueuingMicListInfo> loadMicQueueList(long roomUid, int page, int pageSize) {
        return api.queryQueueList(roomUid, AuthModel.get().getCurrentUid(), page, pageSize)
                .q(serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        return v_2.r(serviceResult.getData());
                    }
                    return v_2.n(new Throwable(serviceResult.getMessage()));
                }).e(RxHelper.handleSchedulers());
    }

    @Override
    public v_2<String> openQueuingMicMode(long roomUid) {
        return api.openQueuingMicMode(roomUid, AuthModel.get().getCurrentUid())
                .q(serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        if (serviceResult.getData() != null) {
                            return v_2.r(serviceResult.getData());
                        } else {
                            return v_2.r("");
                        }
                    }
                    return v_2.n(new Throwable(serviceResult.getMessage()));
                })
                .e(RxHelper.handleSchedulers());
    }

    @Override
    public v_2<RespQueuingMicListInfo> cancelApplyForQueuing() {
        // Uses the current room and user from AvRoomDataManager and AuthModel. It cancels only the
        // caller's own request in the room currently held.
        return cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid());
    }
}
