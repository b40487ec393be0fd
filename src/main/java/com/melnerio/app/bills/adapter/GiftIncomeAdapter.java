/*
 * Mirror of GiftExpendAdapter for gifts received: it uses the same row layout but reads the gift
 * income info. It formats the diamond count rather than the gold count, labels the nickname as the
 * sender, and uses the income label.
 */
package com.melnerio.app.bills.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.IncomeInfo;
import com.melnerio.library.utils.DateUtils;

import java.util.List;

import app.image.ImageLoader2;

public class GiftIncomeAdapter extends BillBaseAdapter {


    public GiftIncomeAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_expend_gift_item);
    }

    @Override
    public void convertDetail(BaseViewHolder holder, BillItemEntity item) {
        IncomeInfo info = item.mGiftInComeInfo;
        if (info == null)
            return;
        // Diamonds, not gold, feed this format string; for example, a diamond count of 12 is
        // passed as its argument.
        holder.setText(R.id.tv_gift_income, mContext.getString(R.string.gift_in_gold_number_format, info.getDiamondNum()))
              .setText(R.id.tv_send_name, "送礼人 " + info.getTargetNick())
              .setText(R.id.tv_user_name, info.getGiftName())
              .setText(R.id.gift_date, DateUtils.formatTime(info.getRecordTime(), "HH:mm:ss"))
              .setText(R.id.gold, R.string.gift_income_gold);

        ImageView imageView = (ImageView) holder.getView(R.id.img_avatar);
        ImageLoader2.loadUrlNoAnimation(mContext, info.getGiftPic(), imageView);

    }

}
