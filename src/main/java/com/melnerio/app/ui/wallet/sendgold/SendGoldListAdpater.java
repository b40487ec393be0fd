/*
 * Shows the preset gold amounts as grid cells and keeps a single-choice selection in each item's
 * selected flag. Selection state lives on the data objects, so the activity reads it through
 * hasSelection and getSelectedGoldNum and changes it through selectItem and clearSelection, each
 * followed by a full redraw.
 */
package com.melnerio.app.ui.wallet.sendgold;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.pay.bean.GiveInfo;

import java.util.List;

public class SendGoldListAdpater extends BaseQuickAdapter<GiveInfo, BaseViewHolder> {

    public SendGoldListAdpater() {
        super(R.layout.item_give_gold_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiveInfo item) {
        if (item == null)
            return;
        ImageView iv_gold = helper.getView(R.id.iv_gold);
        TextView tv_money_gold = helper.getView(R.id.tv_money_gold);
        tv_money_gold.setText(item.getGoldProdName());

        View ll_gold_charge = helper.getView(R.id.ll_gold_charge);
        // The container's selected state drives its background, while the icon and text colour are
        // switched here to match.
        ll_gold_charge.setSelected(item.isSelected());
        if (item.isSelected()) {
            iv_gold.setImageResource(R.mipmap.ic_wallet_gold);
            tv_money_gold.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {
            iv_gold.setImageResource(R.mipmap.ic_wallet_gold_unchecked);
            tv_money_gold.setTextColor(mContext.getResources().getColor(R.color.color_999999));

        }


    }

    public boolean hasSelection() {
        // Linear scan over the items; an empty list reports no selection.
        for (GiveInfo goldInfo : getData()) {
            if (goldInfo.isSelected()) {
                return true;
            }
        }
        return false;
    }

    public int getSelectedGoldNum() {
        // Returns the first selected item's gold number, or 0 when nothing is selected, which the
        // activity treats as an invalid amount.
        for (GiveInfo goldInfo : getData()) {
            if (goldInfo.isSelected()) {
                return goldInfo.getGoldNum();
            }
        }
        return 0;
    }

    public void clearSelection(){
        for(GiveInfo goldInfo : getData()){
            goldInfo.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Selects exactly the item at checkedIndex and deselects the rest; an index outside the list
     * deselects everything.
     */
    public void selectItem(int checkedIndex) {
        List<GiveInfo> goldInfos = getData();
        for (int i = 0; i < goldInfos.size(); i++) {
            goldInfos.get(i).setSelected(i == checkedIndex);
        }
        notifyDataSetChanged();
    }

}
