/*
 * Implements ISuperAdminModel by calling three Retrofit POST endpoints, each returning a
 * Single<String> after RxHelper.handleIgnoreData. Every request reads the current room uid from
 * AvRoomDataManager at call time, and roomOperate also sends the logged-in uid from AuthModel. The
 * int constants are the operateType values passed to roomOperate.
 */
package com.melnerio.core.super_admin.model;

import io.reactivex.Single;

import com.google.gson.JsonElement;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

public class SuperAdminModel extends BaseModel implements ISuperAdminModel {

    //移除房间限制
    public static final int REMOVE_ROOM_LIMIT = 1;
    //锁麦
    public static final int LOCK_MIC = 2;
    //闭麦
    public static final int CLOSE_MIC = 3;
    //踢下麦
    public static final int TAKE_OUT_MIC = 4;
    //移出房间
    public static final int KICK_OUT_ROOM = 5;
    //设置黑名单
    public static final int ADD_BLACK_LIST = 6;
    //关闭房间
    public static final int CLOSE_ROOM = 7;
    //隐藏
    public static final int HIDE_ROOM = 8;
    //关闭公屏
    public static final int CLOSE_PUBLIC_SCREEN = 9;
    //开放公屏
    public static final int OPEN_PUBLIC_SCREEN = 10;
    //取消黑名单
    public static final int REMOVE_BLACK_LIST = 11;
    /**
     * Retrofit proxy for the nested Api interface, created once in the constructor through
     * ApiFactory.
     */
    private Api api;

    public SuperAdminModel() {
        api = ApiFactory.create(Api.class);
    }

    @Override
    public Single<String> hideRoom(int type) {
        // The int type is widened to long to match the Api parameter.
        return api.hideRoom(AvRoomDataManager.get().getRoomUid(), type)
                .compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> removeLimit() {
        // Retrofit leaves out query parameters whose value is null, so this request carries only
        // roomUid.
        return api.roomLimit(AvRoomDataManager.get().getRoomUid(), null, null).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> roomOperate(int operateType) {
        // Room-wide operations send 0 as targetUid; the overload below passes a real user id
        // through the same endpoint.
        return api.roomOperate(AuthModel.get().getCurrentUid(), AvRoomDataManager.get().getRoomUid(),
                0, operateType).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> roomOperate(int operateType, long targetUid) {
        return api.roomOperate(AuthModel.get().getCurrentUid(), AvRoomDataManager.get().getRoomUid(),
                targetUid, operateType).compose(RxHelper.handleIgnoreData());
    }

    /**
     * Every parameter is sent as a URL query parameter even though the methods use POST, and each
     * response is a ServiceResult with an untyped JsonElement body.
     */
    interface Api {

        /**
         * 超管操作
         */
        @POST("/super/admin/operate/save")
        Single<ServiceResult<JsonElement>> roomOperate(@Query("uid") long uid,
                                                    @Query("roomUid") long roomUid,
                                                    @Query("targetUid") long targetUid,
                                                    @Query("operateType") int operateType);


        /**
         * 移除房间限制
         *
         * @param roomUid   房间id
         * @param limitType 限制类型
         * @param roomPwd   密码
         */
        @POST("/super/update/room/limit")
        Single<ServiceResult<JsonElement>> roomLimit(@Query("roomUid") long roomUid,
                                                  @Query("limitType") String limitType,
                                                  @Query("roomPwd") String roomPwd);

        /**
         * 隐藏房间
         *
         * @param roomUid 房间id
         * @param type    隐藏类型
         */
        @POST("/super/hide/room")
        Single<ServiceResult<JsonElement>> hideRoom(@Query("roomUid") long roomUid, @Query("type") long type);

    }

}
