/*
 * Lists radish gift records in the shared gift row layout. A display style byte, fixed at
 * construction, decides how the amount column looks for every row: style 2 shows a gift count and
 * blanks the currency, while any other value shows the amount and currency text. The description,
 * gift name, time and picture are filled the same way in both styles.
 */
package com.melnerio.app.bills.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.RadishGiftInfo;
import com.melnerio.library.utils.DateUtils;

import java.util.List;

import app.image.ImageLoader2;

public class RadishGiftAdapter extends BillBaseAdapter {

    /**
     * Set once in the constructor and read on every bind; only the value 2 is treated specially.
     */
    private byte displayStyle;

    public RadishGiftAdapter(List<BillItemEntity> data, byte displayStyle) {
        super(data);
        this.displayStyle = displayStyle;
        addItemType(2, R.layout.list_expend_gift_item);
    }

    @Override
    public void convertDetail(BaseViewHolder holder, BillItemEntity item) {
        RadishGiftInfo info = item.mRadishGiftInfo;
        if (info == null)
            return;
        holder.setText(R.id.tv_send_name, info.getDescribeStr())
              .setText(R.id.tv_user_name, info.getGiftName())
              .setText(R.id.gift_date, DateUtils.formatTime(info.getCreateTime(), "HH:mm:ss"));

        // Worked example for the block below: with style 2 and a gift count of 3, tv_gift_income
        // reads "x3" in appColor and gold is empty; with style 1 it shows getAmountStr() in
        // color_333333 next to getCurrencyStr().
        int colorAppColor = ContextCompat.getColor(mContext, R.color.appColor);
        int color_333333 = ContextCompat.getColor(mContext, R.color.color_333333);

        // style 2 shows the gift count in the app colour; other styles show the amount and currency
        holder.setTextColor(R.id.tv_gift_income, displayStyle != 2 ? color_333333 : colorAppColor)
              .setText(R.id.tv_gift_income, displayStyle == 2 ? "x" + info.getGiftNum() : info.getAmountStr())
              .setText(R.id.gold, displayStyle == 2 ? "" : info.getCurrencyStr());

        // The picture comes from getGiftPicUrl and is loaded without animation, as in the other
        // gift lists.
        ImageView imageView = (ImageView) holder.getView(R.id.img_avatar);
        ImageLoader2.loadUrlNoAnimation(mContext, info.getGiftPicUrl(), imageView);
    }
}
