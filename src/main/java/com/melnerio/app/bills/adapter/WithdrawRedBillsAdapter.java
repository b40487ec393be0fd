/*
 * Shows red packet withdrawals: each detail row reads the red bag info and puts the packet amount
 * into the diamond text and the creation time into the date view. Its only constructor is
 * protected and passes null as the data list.
 */
package com.melnerio.app.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.RedBagInfo;
import com.melnerio.library.utils.DateUtils;

public class WithdrawRedBillsAdapter extends BillBaseAdapter {


    @Override
    public void convertDetail(BaseViewHolder holder, BillItemEntity item) {

        RedBagInfo info = item.mRedBagInfo;
        if (info == null)
            return;
        holder.setText(R.id.tv_diamondNum, "提现" + info.getPacketNum() + "钻石")
              .setText(R.id.tv_date, DateUtils.formatDateTime(info.getCreateTime()));

    }

    /**
     * Being protected, this constructor can be called only from subclasses or code in this
     * package, and it passes no data list to the base class.
     */
    protected WithdrawRedBillsAdapter() {
        super(null);
    }
}
