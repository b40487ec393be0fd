package com.melnerio.core.pay;

import io.reactivex.Single;

import com.melnerio.core.pay.bean.GiveInfo;

import java.util.List;

/**
 * GoldGiveModel implements this; giveGold always sends as the currently logged-in user.
 */
public interface IGoldGiveModel {

    /**
     * 获取赠送央币列表
     */
    Single<List<GiveInfo>> getGiveItemList();

    /**
     * 赠送央币
     * @param targetUid -赠送的目标用户id
     * @param goldNum 赠送的金币数
     * @param payPassWord 支付密码
     */
    Single<Integer> giveGold(long targetUid, int goldNum, String payPassWord);
}
