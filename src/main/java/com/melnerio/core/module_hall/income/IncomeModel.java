package com.melnerio.core.module_hall.income;

import bi.v_2;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.module_hall.income.bean.ClanTotalIncomeInfo;
import com.melnerio.core.module_hall.income.bean.HallTotalIncomeInfo;
import com.melnerio.core.module_hall.income.bean.IncomeGiftInfo;
import com.melnerio.core.module_hall.income.bean.IncomeTotalInfo;
import com.melnerio.core.module_hall.income.bean.SingleRoomTotalIncomeInfo;
import com.melnerio.core.utils.net.RxHelper;

import fk.c_2;
import fk.e;
import fk.f_2;
import fk.o_2;
import fk.t_2;

import java.util.List;

import net.ApiFactory;

/**
 * Process-wide singleton, obtained through get().
 */
public class IncomeModel extends BaseModel implements IIncomeModel {

    /**
     * Holder idiom: the JVM initializes Helper, and so INSTANCE, once, on the first call to get().
     */
    private static final class Helper {
        public static final IncomeModel INSTANCE = new IncomeModel();
    }

    public static IncomeModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Built once per instance, so once per process through the singleton.
     */
    private final Api api = ApiFactory.create(Api.class);

    private interface Api {

        @f_2("/clan/income/totalList")
        v_2<ServiceResult<ClanTotalIncomeInfo>> getClanIncomeList(@t_2("uid") long uid, @t_2("clanId") long clanId,
                @t_2("startTime") String startTimeStr, @t_2("endTime") String endTimeStr);

        @f_2("/income/totalList")
        v_2<ServiceResult<HallTotalIncomeInfo>> getHallIncomeList(@t_2("uid") long uid, @t_2("hallId") long hallId,
                @t_2("startTime") String startTimeStr, @t_2("endTime") String endTimeStr);

        /**
         * Dates go under startTimeStr and endTimeStr here and in incomeTotal, not startTime and
         * endTime as in the list calls.
         */
        @o_2("/income/incomeDetail")
        v_2<ServiceResult<List<IncomeGiftInfo>>> incomeDetail(@t_2("uid") long uid, @t_2("memberId") long receiverMemberId,
                @t_2("hallId") long hallId, @t_2("startTimeStr") String startTimeStr, @t_2("endTimeStr") String endTimeStr);

        @o_2("/income/incomeTotal")
        v_2<ServiceResult<IncomeTotalInfo>> incomeTotal(@t_2("uid") long uid, @t_2("hallId") long hallId,
                @t_2("startTimeStr") String startTimeStr, @t_2("endTimeStr") String endTimeStr);


        /**
         * Sends no uid, unlike every other call in this interface.
         */
        @e
        @o_2("/income/singleroom/incomeTotalV2")
        v_2<ServiceResult<SingleRoomTotalIncomeInfo>> getSingleRoomIncomeList(@c_2("clanId") String clanId,
                @c_2("hallId") String hallId, @c_2("startTime") String startTimeStr, @c_2("endTime") String endTimeStr);



    }

    @Override
    public v_2<ClanTotalIncomeInfo> getClanIncomeList(long clanId, String startTimeStr, String endTimeStr) {
        // The current uid is read at call time, so a later login change affects only new requests.
        return api.getClanIncomeList(AuthModel.get().getCurrentUid(), clanId, startTimeStr, endTimeStr).e(RxHelper.handleSchAndExce())
                .q(data -> {
                    if (data.isSuccess()) {
                        return v_2.r(data.getData());
                    }
                    // A response that is not isSuccess becomes an error carrying the server
                    // message, so subscribers see one failure path.
                    return v_2.n(new Throwable(data.getMessage()));
                });
    }

    @Override
    public v_2<HallTotalIncomeInfo> getHallIncomeList(long hallId, String startTimeStr, String endTimeStr) {
        return api.getHallIncomeList(AuthModel.get().getCurrentUid(), hallId, startTimeStr, endTimeStr).e(RxHelper.handleSchAndExce())
                .q(data -> {
                    if (data.isSuccess()) {
                        return v_2.r(data.getData());
                    }
                    return v_2.n(new Throwable(data.getMessage()));
                });
    }

    @Override
    public v_2<SingleRoomTotalIncomeInfo> getSingleRoomIncomeList(String clanId, String hallId, String startTimeStr, String endTimeStr) {
        // Unwrapping is left to RxHelper.handleBeanData() here instead of the isSuccess check the
        // other methods use.
        return api.getSingleRoomIncomeList(clanId, hallId, startTimeStr,endTimeStr).e(RxHelper.handleSchAndExce()).e(RxHelper.handleBeanData());
    }

    @Override
    public v_2<List<IncomeGiftInfo>> incomeDetail(long receiverMemberId, long hallId, String startTimeStr, String endTimeStr) {
        return api.incomeDetail(AuthModel.get().getCurrentUid(), receiverMemberId, hallId, startTimeStr, endTimeStr).e(RxHelper.handleSchAndExce())
                .q(data -> {
                    if (data.isSuccess()) {
                        return v_2.r(data.getData());
                    }
                    return v_2.n(new Throwable(data.getMessage()));
                });
    }

    @Override
    public v_2<IncomeTotalInfo> incomeTotal(long hallId, String startTimeStr, String endTimeStr) {
        return api.incomeTotal(AuthModel.get().getCurrentUid(), hallId, startTimeStr, endTimeStr).e(RxHelper.handleSchAndExce())
                .q(data -> {
                    if (data.isSuccess()) {
                        return v_2.r(data.getData());
                    }
                    return v_2.n(new Throwable(data.getMessage()));
                });
    }
}
