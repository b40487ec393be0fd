/*
 * Binds withdraw options to withdraw_item rows. Each row shows the diamond count with a "钻" suffix
 * and the cash value, and the item's isSelected flag drives the row's selected state and the
 * colour of both texts.
 */
package com.melnerio.app.ui.wallet.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.withdraw.bean.WithdrwaListInfo;

public class WithdrawJewelAdapter extends BaseQuickAdapter<WithdrwaListInfo, BaseViewHolder> {

    public WithdrawJewelAdapter() {
        super(R.layout.withdraw_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrwaListInfo item) {
        // A null item returns early, leaving the reused row with whatever it showed before.
        if (item == null)
            return;
        // The cast to int drops any fraction of diamondNum, so 99.9 displays as "99钻".
        helper.setText(R.id.tv_jewel,(int) item.diamondNum+"钻");
        helper.setText(R.id.tv_money,item.cashNum+"");
        LinearLayout llItem =  helper.getView(R.id.ll_gold_charge);
        TextView tvNum =  helper.getView(R.id.tv_jewel);
        TextView tvMoney =  helper.getView(R.id.tv_money);
        llItem.setSelected(item.isSelected);
        // Both branches set the colour, so a reused row never keeps the previous item's highlight.
        if (item.isSelected) {
            tvNum.setTextColor(mContext.getResources().getColor(R.color.appColor));
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.appColor));
        }else {
            tvNum.setTextColor(mContext.getResources().getColor(R.color.text_color_secondary));
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.text_color_secondary));
        }
    }

}
