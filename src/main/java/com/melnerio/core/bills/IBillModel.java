package com.melnerio.core.bills;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bills.bean.NobleBillListInfo;
import com.melnerio.core.bills.result.ChargeResult;
import com.melnerio.core.bills.result.ExpendResult;
import com.melnerio.core.bills.result.IncomedResult;
import com.melnerio.core.bills.result.RedBagResult;

/**
 * Bill history queries. BillModel fills in the current user's uid, so callers pass only paging and
 * time.
 */
public interface IBillModel extends IModel {

    /**
     * 获取钻石流水,充值流水记录
     *
     * @param pageNo   页数
     * @param pageSize 每页大小
     * @param timestamp   时间
     * @return
     */
    Single<ChargeResult> getChargeBills(int pageNo, int pageSize, long timestamp);

    /**
     * 获取钻石流水,聊天玩耍流水记录
     *
     * @param pageNo   页数
     * @param pageSize 每页大小
     * @param timestamp   时间
     * @return
     */
    Single<IncomedResult> getChatBills(int pageNo, int pageSize, long timestamp);

    /**
     * 获取钻石流水,送礼流水记录
     *
     * @param pageNo   页数
     * @param pageSize 每页大小
     * @param timestamp   时间
     * @return
     */
    Single<ExpendResult> getGiftExpendBills(int pageNo, int pageSize, long timestamp);

    /**
     * 获取钻石流水,收礼流水记录
     *
     * @param pageNo   页数
     * @param pageSize 每页大小
     * @param timestamp   时间
     * @return
     */
    Single<IncomedResult> getGiftIncomeBills(int pageNo, int pageSize, long timestamp);

    /**
     * 获取钻石流水,红包奖流水记录
     *
     * @param pageNo   页数
     * @param pageSize 每页大小
     * @param timestamp   时间
     * @return
     */
    Single<RedBagResult> getRedBagBills(int pageNo, int pageSize, long timestamp);

    /**
     * 获取钻石流水,提现流水记录
     *
     * @param pageNo   页数
     * @param pageSize 每页大小
     * @param timestamp   时间
     * @return
     */
    Single<IncomedResult> getWithdrawBills(int pageNo, int pageSize, long timestamp);

    /**
     * 获取幻币流水,提现流水记录
     *
     * @param pageNo   页数
     * @param pageSize 每页大小
     * @param timestamp   时间
     * @return
     */
    Single<RedBagResult> getWithdrawRedBills(int pageNo, int pageSize, long timestamp);

    /**
     * Noble bill page for the current user. BillModel sends lastTime as the date parameter and
     * adds the uid.
     */
    Single<NobleBillListInfo> loadNobleBillRecords(long lastTime, int pageNo);
}
