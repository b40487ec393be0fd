/*
 * Base for the bill list adapters, whose lists mix date header rows (type 1) with detail rows
 * (type 2). This constructor registers the header layout, and each subclass constructor then
 * registers its own type-2 layout. convert fills header rows here and passes detail rows to the
 * subclass's convertDetail.
 */
package com.melnerio.app.bills.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.library.utils.DateUtils;

import java.util.List;

public abstract class BillBaseAdapter extends BaseMultiItemQuickAdapter<BillItemEntity, BaseViewHolder> {


    public BillBaseAdapter(List<BillItemEntity> data) {
        super(data);
        // item type 1: date group header
        addItemType(1, R.layout.list_income_gift_title);
    }


    @Override
    protected void convert(BaseViewHolder holder, BillItemEntity item) {

        if (item == null)
            return;
        switch (item.getItemType()) {
            case 1:
                // item.time is parsed as a long and shown as a date only; a non-numeric string
                // makes Long.parseLong throw NumberFormatException. A type other than 1 or 2
                // matches no case and leaves the row unfilled.
                holder.setText(R.id.tv_date, DateUtils.formatTime(Long.parseLong(item.time), "yyyy-MM-dd"));
                break;
            case 2:
                convertDetail(holder, item);
                break;
        }
    }

    /**
     * Called only for type-2 items; each implementation reads its own field of the entity and
     * returns early when that field is null.
     */
    public abstract void convertDetail(BaseViewHolder holder, BillItemEntity item);
}
