package com.melnerio.core.module_hall.income;

import bi.v_2;

import com.melnerio.core.base.IModel;
import com.melnerio.core.module_hall.income.bean.ClanTotalIncomeInfo;
import com.melnerio.core.module_hall.income.bean.HallTotalIncomeInfo;
import com.melnerio.core.module_hall.income.bean.IncomeGiftInfo;
import com.melnerio.core.module_hall.income.bean.IncomeTotalInfo;
import com.melnerio.core.module_hall.income.bean.SingleRoomTotalIncomeInfo;

import java.util.List;

/**
 * Hall and clan income queries. Dates travel as caller-formatted strings and are passed on
 * unchanged.
 */
public interface IIncomeModel extends IModel {

    v_2<ClanTotalIncomeInfo> getClanIncomeList(long clanId, String startTimeStr, String endTimeStr);

    v_2<HallTotalIncomeInfo> getHallIncomeList(long hallId, String startTimeStr, String endTimeStr);

    /**
     * Ids are Strings here, unlike the long ids of the other methods.
     */
    v_2<SingleRoomTotalIncomeInfo> getSingleRoomIncomeList(String clanId, String hallId, String startTimeStr, String endTimeStr);
    
    v_2<List<IncomeGiftInfo>> incomeDetail(long receiverMemberId, long hallId, String startTimeStr, String endTimeStr);

    v_2<IncomeTotalInfo> incomeTotal(long hallId, String startTimeStr, String endTimeStr);

}
