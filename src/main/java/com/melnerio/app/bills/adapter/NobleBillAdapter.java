package com.melnerio.app.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.NobleBillListInfo;
import com.melnerio.library.utils.DateUtils;

import java.util.List;

/**
 * Noble bills reuse the charge layout: tv_gold holds the operation text and tv_money the payment
 * text.
 */
public class NobleBillAdapter extends BillBaseAdapter {


    public NobleBillAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_charge_bills_item);
    }


    @Override
    public void convertDetail(BaseViewHolder holder, BillItemEntity item) {
        NobleBillListInfo.NobleBillInfo info = item.nobleBillInfo;
        if (info == null) return;
        // Both texts arrive already formatted from info and are not composed here.
        holder.setText(R.id.tv_gold, info.getOptStr())
              .setText(R.id.tv_money, info.getPayStr())
              .setText(R.id.tv_charge_time, DateUtils.formatDateTime(info.getRecordTime()));
    }
}
