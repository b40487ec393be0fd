package com.melnerio.treasure_box.model;

import bi.v_2;
import bi.z_2;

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

import fk.f_2;
import fk.o_2;
import fk.t_2;

import java.util.List;

/**
 * 宝箱相关数据接口集合
 */
public class TreasureBoxModelImpl extends BaseModel implements TreasureBoxModel {

    /**
     * Built once, because the only instance is the one InstanceHolder creates.
     */
    private TreasureBoxApi api = we.a_2.b(TreasureBoxApi.class);

    /**
     * InstanceHolder is initialised on the first getInstance call, and JVM class initialisation
     * makes that single construction thread-safe.
     */
    private static class InstanceHolder {
        private static TreasureBoxModel instance = new TreasureBoxModelImpl();

        static TreasureBoxModel get() {
            return instance;
        }
    }

    /**
     * Private so that InstanceHolder is the only place an instance is made.
     */
    private TreasureBoxModelImpl() {

    }

    public static TreasureBoxModel getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Three outcomes end in a Throwable: no response, success with null data, and failure, where
     * the server message and code travel in FailReasonException. Only success with data yields the
     * OpenBoxResult.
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
     * 获取当前用户的中奖记录
     *
     * @param page 当前页
     * @param size 每页条数
     */
    @Override
    public v_2<List<PrizeInfo>> getPrizeRecords(int page, int size, String today, long userId) {
        return api.queryDrawRecord(page, size, today, userId)
                .e(RxHelper.handleCommon());
    }

    /**
     * 获取当前用户的信息(包含当前礼物key的价格等)
     */
    @Override
    public v_2<KeyInfo> getUserKey(int boxType) {
        // The uid is read from AuthModel when this method is called, since it is an argument to
        // queryUserKey.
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
        // Both uids are read at call time: the user's from AuthModel and the room's from the
        // current room info.
        return api.draw(boxType, keyNum, sendMessage, AuthModel.get().getCurrentUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                .e(RxHelper.handleSchedulers()).q(accountInfo -> toBoxResult(accountInfo));
    }

    /**
     * 获取宝箱里面的等级的信息
     */
    @Override
    public v_2<List<BoxRuleItemInfo>> getBoxRules() {
        // Always asks for boxType 2; callers cannot choose another type.
        return api.queryBoxRule(2).e(RxHelper.handleCommon());
    }

    private interface TreasureBoxApi {
        /**
         * return：中奖记录
         */
        @f_2("box/drawrecord")
        v_2<ServiceResult<List<PrizeInfo>>> queryDrawRecord(
                @t_2("page") int page,
                @t_2("pageSize") int pageSize,
                @t_2("sortType") String sortType,
                @t_2("uid") long uid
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
        @o_2("box/draw")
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
        @f_2("box/userkey")
        v_2<ServiceResult<KeyInfo>> queryUserKey(
                @t_2("boxType") int boxType,
                @t_2("uid") long uid
        );

        /**
         * 宝箱中各个等级礼物的概率
         *
         * @param boxType 宝箱的等级
         */
        @f_2("box/getOpenBoxRule ")
        v_2<ServiceResult<List<BoxRuleItemInfo>>> queryBoxRule(
                @t_2("boxType") int boxType
        );
    }

}
