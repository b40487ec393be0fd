/*
 * Binds red-packet withdraw options to list_red_packet_item rows. Each row shows the packet amount
 * prefixed with "￥", and the item's isSelected flag drives the row's selected state and the text
 * colour.
 */
package com.melnerio.app.ui.wallet.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.redPacket.bean.WithdrawRedListInfo;

public class WithdrawRedListAdapter extends BaseQuickAdapter<WithdrawRedListInfo, BaseViewHolder> {

    public WithdrawRedListAdapter() {
        super(R.layout.list_red_packet_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRedListInfo item) {
        // A null item returns early, so a reused row keeps its previous text and colour.
        if (item == null)
            return;
        helper.setText(R.id.tv_money, "￥"+item.getPacketNum());
        LinearLayout llItem =  helper.getView(R.id.ll_gold_charge);
        TextView tvMoney =  helper.getView(R.id.tv_money);
        llItem.setSelected(item.isSelected);
        // Colour is set in both branches, so a reused row always matches its current item's
        // selection.
        if (item.isSelected) {
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.appColor));
        }else {
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.text_color_secondary));
        }
    }

}
