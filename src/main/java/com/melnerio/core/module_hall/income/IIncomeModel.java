/*
 * Contract for loading income figures over a time range: clan totals, hall totals, single-room
 * totals, a hall summary, and gift detail for one receiving member. Each call returns an RxJava
 * Single that emits the unwrapped payload, and the time bounds are strings passed through
 * unchanged.
 */
package com.melnerio.core.module_hall.income;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.module_hall.income.bean.ClanTotalIncomeInfo;
import com.melnerio.core.module_hall.income.bean.HallTotalIncomeInfo;
import com.melnerio.core.module_hall.income.bean.IncomeGiftInfo;
import com.melnerio.core.module_hall.income.bean.IncomeTotalInfo;
import com.melnerio.core.module_hall.income.bean.SingleRoomTotalIncomeInfo;

import java.util.List;

public interface IIncomeModel extends IModel {

    Single<ClanTotalIncomeInfo> getClanIncomeList(long clanId, String startTimeStr, String endTimeStr);

    Single<HallTotalIncomeInfo> getHallIncomeList(long hallId, String startTimeStr, String endTimeStr);

    /**
     * Unlike the other methods, this one takes its ids as strings.
     */
    Single<SingleRoomTotalIncomeInfo> getSingleRoomIncomeList(String clanId, String hallId, String startTimeStr, String endTimeStr);
    
    Single<List<IncomeGiftInfo>> incomeDetail(long receiverMemberId, long hallId, String startTimeStr, String endTimeStr);

    Single<IncomeTotalInfo> incomeTotal(long hallId, String startTimeStr, String endTimeStr);

}
