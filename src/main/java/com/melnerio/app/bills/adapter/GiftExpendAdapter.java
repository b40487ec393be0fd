/*
 * Lists gifts the user sent. Each detail row reads the gift expense info and shows the gold spent
 * through a format string, the recipient nickname after a fixed label, the gift name, the time of
 * day and the gift picture. GiftIncomeAdapter and RadishGiftAdapter use the same row layout.
 */
package com.melnerio.app.bills.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.ExpendInfo;
import com.melnerio.library.utils.DateUtils;

import java.util.List;

import app.image.ImageLoader2;

public class GiftExpendAdapter extends BillBaseAdapter {


    public GiftExpendAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_expend_gift_item);
    }

    @Override
    public void convertDetail(BaseViewHolder holder, BillItemEntity item) {

        ExpendInfo info = item.mGiftExpendInfo;
        if (info == null) return;
        holder.setText(R.id.tv_gift_income, mContext.getString(R.string.gift_out_gold_number_format, info.getGoldNum()))
              .setText(R.id.tv_send_name, "收礼人 " + info.getTargetNick())
              .setText(R.id.tv_user_name, info.getGiftName())
              .setText(R.id.gift_date, DateUtils.formatTime(info.getRecordTime(), "HH:mm:ss"))
              .setText(R.id.gold, R.string.gift_expend_gold);

        ImageView imageView = (ImageView) holder.getView(R.id.img_avatar);
        // The gift picture goes into the img_avatar view and is loaded without animation.
        ImageLoader2.loadUrlNoAnimation(mContext, info.getGiftPic(), imageView);

    }

}
