/*
 * Shows chat order bills: each detail row reads the chat income info and fills the two nicknames
 * joined by "&", the time, an amount and a type label, then loads both avatars. Whether the gold
 * count is nonzero decides both the amount shown and the label chosen.
 */
package com.melnerio.app.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.bills.bean.IncomeInfo;
import com.melnerio.library.utils.DateUtils;

import java.util.List;

import app.image.ImageLoader2;

public class ChatBillsAdapter extends BillBaseAdapter {


    public ChatBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_order_bills_item);

    }

    @Override
    public void convertDetail(BaseViewHolder holder, BillItemEntity item) {

        IncomeInfo info = item.mChatInComeInfo;
        if (info == null) return;

        holder.setVisible(R.id.rly_gold, true)
              .setText(R.id.tv_user_pro, info.getTargetNick() + "&" + info.getUserNick())
              .setText(R.id.tv_date, DateUtils.formatDateTime(info.getRecordTime()))
              .setText(R.id.tv_gold, String.valueOf(info.getGoldNum() != 0 ? info.getGoldNum() : "+" + info.getDiamondNum()))
              .setText(R.id.tv_bill_type, info.getGoldNum() != 0 ? mContext.getString(R.string.gift_expend_gold) : mContext.getString(
                      R.string.gift_income_gold));

        CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.user_avatar);
        CircleImageView circleImageView2 = (CircleImageView) holder.getView(R.id.pro_avatar);
        // The user's avatar goes into user_avatar and the target's into pro_avatar, the reverse of
        // the nickname order in tv_user_pro.
        ImageLoader2.loadImage(mContext, info.getUserAvatar(), circleImageView);
        ImageLoader2.loadImage(mContext, info.getTargetAvatar(), circleImageView2);
    }
}
