package com.melnerio.core.recall;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.recall.bean.CheckLostUserInfo;

/**
 * <p> 召回 model接口
 */
public interface IRecallModel extends IModel {

    /**
     * 判断用户是否是流失用户
     * @param uid 用户Id
     */
    Single<CheckLostUserInfo> checkLostUser(long uid);

    /**
     * 流失用户通过邀请码回归
     * @param uid 流失用户Id
     * @param code 邀请码
     */
    void goBack(String uid, String code);

}
