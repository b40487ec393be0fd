package com.melnerio.core.super_admin.model;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;

/**
 * operateType takes the operation constants declared in SuperAdminModel, such as LOCK_MIC or
 * KICK_OUT_ROOM.
 */
public interface ISuperAdminModel extends IModel {

    /**
     * 超管房间操作
     *
     * @param operateType 操作类型
     */
    Single<String> roomOperate(int operateType);

    /**
     * 超管对目标用户的操作
     *
     * @param operateType 操作类型
     * @param targetUid   目标用户
     */
    Single<String> roomOperate(int operateType, long targetUid);

    /**
     * 移除房间限制
     */
    Single<String> removeLimit();

    /**
     * 隐藏房间
     *
     * @param type 隐藏类型
     */
    Single<String> hideRoom(int type);

}
