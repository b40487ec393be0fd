/*
 * Lists withdrawals in its own withdraw layout. Each detail row reads the withdraw info and shows
 * the record time, the diamond count between fixed Chinese words, and the money received with a
 * "+" prefix and a yuan suffix.
 */
package com.melnerio.app.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.IncomeInfo;
import com.melnerio.library.utils.DateUtils;

import java.util.List;

public class WithdrawBillsAdapter extends BillBaseAdapter {



    public WithdrawBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_withdraw_bills_item);

    }


    @Override
    public void convertDetail(BaseViewHolder holder, BillItemEntity item) {
        IncomeInfo info = item.mWithdrawInfo;
        if (info == null)
            return;
        // For example, 100 diamonds and money 10 show "提现100钻石" and "+10元".
        holder.setText(R.id.tv_date, DateUtils.formatDateTime(info.getRecordTime()))
              .setText(R.id.tv_diamondNum, "提现" + info.getDiamondNum() + "钻石")
              .setText(R.id.tv_money, "+" + info.getMoney() + "元");
    }

}
