package com.melnerio.treasure_box.model;

import bi.v_2;
import bi.z_2;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.exception.FailReasonException;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.treasure_box.bean.BoxRankingInfo;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.treasure_box.bean.KeyInfo;
import com.melnerio.treasure_box.bean.OpenBoxResult;

import fk.f_2;
import fk.o_2;
import fk.t_2;

/**
 * 房间宝箱相关数据接口集合
 */
public class RoomTreasureBoxModelImpl extends BaseModel implements RoomTreasureBoxModel {

    /**
     * Built once, because the only instance is the one RoomInstanceHolder creates.
     */
    private RoomTreasureBoxApi api = we.a_2.b(RoomTreasureBoxApi.class);

    /**
     * RoomInstanceHolder is initialised on the first getInstance call, and JVM class
     * initialisation makes that single construction thread-safe.
     */
    private static class RoomInstanceHolder {
        private static RoomTreasureBoxModel instance = new RoomTreasureBoxModelImpl();

        static RoomTreasureBoxModel get() {
            return instance;
        }
    }

    /**
     * Private so that RoomInstanceHolder is the only place an instance is made.
     */
    private RoomTreasureBoxModelImpl() {

    }

    public static RoomTreasureBoxModel getInstance() {
        return RoomInstanceHolder.get();
    }

    /**
     * Same mapping as TreasureBoxModelImpl: no response, success with null data, or failure end in
     * a Throwable; failures keep the server message and code in FailReasonException.
     */
    private static z_2 toBoxResult(ServiceResult accountInfo) throws Exception {
        if (accountInfo == null) {
            return v_2.n(new Throwable("no response"));
        }
        if (accountInfo.isSuccess()) {
            if (accountInfo.getData() != null)
                return v_2.r((OpenBoxResult) accountInfo.getData());
            else
                return v_2.n(new Throwable("data is null"));
        } else {
            return v_2.n(new FailReasonException(accountInfo.getMessage(), accountInfo.getCode()));
        }
    }

    /**
     * 获取当前用户的信息(包含当前礼物key的价格等)
     */
    @Override
    public v_2<KeyInfo> getUserKey(int boxType) {
        // The uid is read from AuthModel when this method is called.
        return api.queryUserKey(boxType, AuthModel.get().getCurrentUid())
                .e(RxHelper.handleSchedulers()).e(RxHelper.handleBeanData());
    }

    @Override
    public v_2<OpenBoxResult> openBox(int boxType, int keyNum, boolean sendMessage) {
        // Guards the getUid call below; without it a missing room would throw NullPointerException
        // from this method instead of returning.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return v_2.n(new Throwable("当前房间信息为空."));
        }
        return api.draw(boxType, keyNum, sendMessage, AuthModel.get().getCurrentUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                .e(RxHelper.handleSchedulers()).q(accountInfo -> toBoxResult(accountInfo));
    }

    @Override
    public v_2<BoxRankingInfo> getRanking(int datetype, int page, int pageSize) {
        // uid goes as its decimal string, e.g. 10086 becomes "10086", and types is always the text
        // "0,2". handleBeanData is applied before handleSchedulers here, the reverse of
        // getUserKey.
        return api.queryRankings(
                String.valueOf(AuthModel.get().getCurrentUid()),
                0 + "," + 2, AuthModel.get().getTicket(),
                datetype, page, pageSize
        ).e(RxHelper.handleBeanData()).e(RxHelper.handleSchedulers());
    }

    private interface RoomTreasureBoxApi {
        /**
         * 查询开箱排行榜
         *
         * @param uid       当前用户的UID
         * @param types     查询的类型
         * @param ticket    当前用户的ticket
         */
        @f_2("/linearlyPool/rankings")
        v_2<ServiceResult<BoxRankingInfo>> queryRankings(
                @t_2("uid") String uid,
                @t_2("types") String types,
                @t_2("ticket") String ticket,
                @t_2("datetype") int datetype,
                @t_2("page") int page,
                @t_2("pageSize") int pageSize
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
        @fk.e
        @o_2("/linearlyPool/draw")
        v_2<ServiceResult<OpenBoxResult>> draw(
                @fk.c_2("boxType") int boxType,
                @fk.c_2("keyNum") int keyNum,
                @fk.c_2("sendMessage") boolean sendMessage,
                @fk.c_2("uid") long uid,
                @fk.c_2("roomUid") long roomUid
        );

        /**
         * 查询当前可以获取的钥匙个数
         *
         * @param boxType 宝箱的等级
         * @param uid     当前用户的UID
         */
        @f_2("linearlyPool/userkey")
        v_2<ServiceResult<KeyInfo>> queryUserKey(
                @t_2("boxType") int boxType,
                @t_2("uid") long uid
        );
    }

}
