package com.melnerio.core.redPacket;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.redPacket.bean.ActionDialogInfo;
import com.melnerio.core.redPacket.bean.RedDrawListInfo;
import com.melnerio.core.redPacket.bean.RedPacketInfo;
import com.melnerio.core.redPacket.bean.WithdrawRedListInfo;
import com.melnerio.core.redPacket.bean.WithdrawRedSucceedInfo;

import java.util.List;

/**
 * <p> 现金相关的 model接口
 */
public interface IRedPacketModel extends IModel {

    /**
     * 获取活动弹窗信息
     */
    Single<List<ActionDialogInfo>> getActionDialog(int type);

    /**
     * 获取现金可提现列表
     */
    Single<List<WithdrawRedListInfo>> getRedList();

    /**
     * 获取现金抢好友列表
     */
    Single<List<RedDrawListInfo>> getRedDrawList();

    /**
     * 发起提现申请
     *
     * @param uid          用户ID
     * @param packetId     现金ID
     * @param paymentPwd  提现密码
     * @return WithdrawRedSucceedInfo
     */
    Single<WithdrawRedSucceedInfo> getRedWithdraw(long uid,
                                               int packetId,
                                               String paymentPwd);

    /**
     * 获取红包信息
     */
    Single<RedPacketInfo> getRedPacketInfo();

}
