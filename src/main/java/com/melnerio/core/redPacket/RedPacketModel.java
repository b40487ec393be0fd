package com.melnerio.core.redPacket;

import bi.v_2;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.result.ActionDialogResult;
import com.melnerio.core.bean.response.result.RedDrawListInfoResult;
import com.melnerio.core.bean.response.result.RedPacketResult;
import com.melnerio.core.bean.response.result.WithdrawRedListResult;
import com.melnerio.core.bean.response.result.WithdrawRedSucceedResult;
import com.melnerio.core.redPacket.bean.ActionDialogInfo;
import com.melnerio.core.redPacket.bean.RedDrawListInfo;
import com.melnerio.core.redPacket.bean.RedPacketInfo;
import com.melnerio.core.redPacket.bean.WithdrawRedListInfo;
import com.melnerio.core.redPacket.bean.WithdrawRedSucceedInfo;
import com.melnerio.core.redPacket.event.GetRedInfoEvent;
import com.melnerio.core.utils.net.RxHelper;

import fi.g_2;

import fk.f_2;
import fk.o_2;
import fk.t_2;

import java.util.List;

import pj.c_2;

/**
 * <p> 现金信息 model
 */
public class RedPacketModel extends BaseModel implements IRedPacketModel {

    /**
     * One Api proxy is shared by every request in this model.
     */
    private final Api api = we.a_2.b(Api.class);

    private RedPacketModel() {
    }

    /**
     * Always returns the single instance held by Helper.
     */
    public static RedPacketModel get() {
        return Helper.INSTANCE;
    }


    /**
     * The int type is sent as its decimal string, so 3 becomes "3". No event is posted; the result
     * reaches callers only through the returned value.
     */
    @Override
    public v_2<List<ActionDialogInfo>> getActionDialog(int type) {
        return api.getRedBagDialogType(String.valueOf(type))
                .e(RxHelper.<ActionDialogResult, List<ActionDialogInfo>>handleBeanData())
                .B(ki.a_2.c())
                .t(di.a_2.a());
    }

    /**
     * No event is posted; callers get the list only from the returned value.
     */
    @Override
    public v_2<List<RedDrawListInfo>> getRedDrawList() {
        return api.getRedDrawList()
                .e(RxHelper.<RedDrawListInfoResult, List<RedDrawListInfo>>handleBeanData())
                .B(ki.a_2.c())
                .t(di.a_2.a());
    }

    /**
     * No event is posted; callers get the list only from the returned value.
     */
    @Override
    public v_2<List<WithdrawRedListInfo>> getRedList() {
        return api.getRedBagList()
                .e(RxHelper.<WithdrawRedListResult, List<WithdrawRedListInfo>>handleBeanData())
                .B(ki.a_2.c())
                .t(di.a_2.a());
    }

    /**
     * This queries the current uid from AuthModel, not a passed one; appending "" turns it into a
     * decimal string. It is the only request here that posts an event: GetRedInfoEvent with data
     * on success, or with the error message on failure.
     */
    @Override
    public v_2<RedPacketInfo> getRedPacketInfo() {
        return api.getRedPacket(AuthModel.get().getCurrentUid() + "")
                .e(RxHelper.<RedPacketResult, RedPacketInfo>handleBeanData())
                .B(ki.a_2.c())
                .t(di.a_2.a())
                .m(new g_2<RedPacketInfo>() {
                    @Override
                    public void accept(RedPacketInfo data) throws Exception {
                        c_2.c().j(new GetRedInfoEvent(data));
                    }
                }).k(new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        c_2.c().j(new GetRedInfoEvent(e.getMessage()));
                    }
                });
    }

    /**
     * uid and packetId go out as decimal strings. The ticket is read from AuthModel at call time,
     * not supplied by the caller.
     */
    @Override
    public v_2<WithdrawRedSucceedInfo> getRedWithdraw(long uid, int packetId, String paymentPwd) {
        return api.getRedWithdraw(String.valueOf(uid),
                                  String.valueOf(packetId),
                                  paymentPwd,
                                  AuthModel.get().getTicket())
                .e(RxHelper.<WithdrawRedSucceedResult, WithdrawRedSucceedInfo>handleBeanData())
                .B(ki.a_2.c())
                .t(di.a_2.a());
    }


    interface Api {

        /**
         * 获取活动弹窗信息
         */
        @f_2("/activity/query")
        v_2<ActionDialogResult> getRedBagDialogType(@t_2("type") String type);

        /**
         * 发起提现申请
         *
         * @param uid        用户ID
         * @param packetId   现金ID
         * @param paymentPwd 提现密码
         */
        @o_2("/redpacket/withdraw")
        v_2<WithdrawRedSucceedResult> getRedWithdraw(@t_2("uid") String uid,
                                                     @t_2("packetId") String packetId,
                                                     @t_2("paymentPwd") String paymentPwd,
                                                     @t_2("ticket") String ticket);

        /**
         * 获取现金可提现列表
         */
        @f_2("/redpacket/list")
        v_2<WithdrawRedListResult> getRedBagList();

        /**
         * 获取现金抢好友列表
         */
        @f_2("/redpacket/drawlist")
        v_2<RedDrawListInfoResult> getRedDrawList();

        /**
         * 获取现金信息
         */
        @f_2("/statpacket/get")
        v_2<RedPacketResult> getRedPacket(@t_2("uid") String uid);

    }

    /**
     * Class initialization creates the single instance on the first get() call, and only once.
     */
    private static final class Helper {
        public static final RedPacketModel INSTANCE = new RedPacketModel();
    }

}
