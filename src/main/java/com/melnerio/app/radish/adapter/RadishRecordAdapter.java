/*
 * Fills radish record rows in the bill list. The constructor maps item type 2 to the radish row
 * layout, and convertDetail writes the description, an HH:mm:ss time and the amount. The amount is
 * coloured appColor when mode is 2 and color_333333 for any other mode.
 */
package com.melnerio.app.radish.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.bills.adapter.BillBaseAdapter;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.RadishRecordInfo;
import com.melnerio.library.utils.DateUtils;

import java.util.List;

public class RadishRecordAdapter extends BillBaseAdapter {
    /**
     * Fixed at construction; it only picks the amount colour.
     */
    private byte mode;

    public RadishRecordAdapter(List<BillItemEntity> list, byte mode) {
        super(list);
        addItemType(2, R.layout.item_radish_record);
        this.mode = mode;
    }

    @Override
    public void convertDetail(BaseViewHolder helper, BillItemEntity item) {
        RadishRecordInfo info = item.mRadishRecordInfo;
        // Items without radish record info keep whatever the recycled row last showed.
        if (info == null) return;

        helper.setText(R.id.tv_record_name, info.getDescribeStr())
                .setText(R.id.tv_record_hmd, DateUtils.formatTime(info.getCreateTime(), "HH:mm:ss"))
                .setText(R.id.tv_record_value, info.getAmountStr())
                .setTextColor(R.id.tv_record_value, ContextCompat.getColor(mContext, mode == 2 ? R.color.appColor : R.color.color_333333));
    }
}
