/*
 * Lists red packet records in the charge bill layout. The type text goes in the gold slot, the
 * packet amount with a "+" prefix and a fixed currency suffix goes in the money slot, and the
 * creation time goes below them.
 */
package com.melnerio.app.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.RedBagInfo;
import com.melnerio.library.utils.DateUtils;

import java.util.List;

public class RedBagBillsAdapter extends BillBaseAdapter {
    public RedBagBillsAdapter(List<BillItemEntity> data) {
        super(data);

        addItemType(2, R.layout.list_charge_bills_item);
    }


    @Override
    public void convertDetail(BaseViewHolder holder, BillItemEntity item) {
        RedBagInfo info = item.mRedBagInfo;
        if (info == null) return;
        // For example, a packet amount of 5 reads "+5元" in tv_money.
        holder.setText(R.id.tv_gold, info.getTypeStr())
              .setText(R.id.tv_money, "+" + info.getPacketNum() + "元")
              .setText(R.id.tv_charge_time, DateUtils.formatDateTime(info.getCreateTime()));
    }
}
