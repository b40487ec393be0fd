/*
 * Shows recharge records as detail rows in the charge bill layout. Each row reads the entity's
 * charge expense info and fills the gold text, the shown amount and the record time, while the
 * base class draws the date headers.
 */
package com.melnerio.app.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.ExpendInfo;
import com.melnerio.library.utils.DateUtils;

import java.util.List;

public class ChargeBillsAdapter extends BillBaseAdapter {


    public ChargeBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_charge_bills_item);
    }


    @Override
    public void convertDetail(BaseViewHolder holder, BillItemEntity item) {
        ExpendInfo info = item.mChargeExpendInfo;
        // With null info nothing is set, so a recycled row keeps the text it showed before.
        if (info == null) return;
        holder.setText(R.id.tv_gold, "充值" + info.getGoldNum() + "钻石")
              .setText(R.id.tv_money, info.getShowStr())
              .setText(R.id.tv_charge_time, DateUtils.formatDateTime(info.getRecordTime()));
    }
}
