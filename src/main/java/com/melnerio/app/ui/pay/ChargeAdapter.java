/*
 * Binds each ChargeBean into a grid cell showing the product name without "钻石" and the formatted
 * price, with the cell's selected state following isSelected. Blank-named beans render as hidden
 * placeholders, and the compact flag fixes each cell at 54 dp.
 */
package com.melnerio.app.ui.pay;

import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.R;
import com.melnerio.core.pay.bean.ChargeBean;

public class ChargeAdapter extends BaseQuickAdapter<ChargeBean, BaseViewHolder> {
    private final boolean compact;

    ChargeAdapter(boolean compact) {
        super(R.layout.list_item_charge);
        this.compact = compact;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ChargeBean chargeBean) {
        if (chargeBean == null) {
            return;
        }
        // Compact mode rewrites the recycled item's height; otherwise the layout's own height
        // stays.
        if (compact) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            params.height = ScreenUtil.dip2px(54.0f);
            viewHolder.itemView.setLayoutParams(params);
        }
        // Beans with an empty prodName hide the gold block, matching the guard in
        // ChargeActivity.selectCharge.
        viewHolder.setVisible(R.id.ll_gold_charge, !(TextUtils.isEmpty(chargeBean.getProdName())))
                .setText(R.id.tv_money_gold, chargeBean.prodName.replace("钻石", ""))
                .setText(R.id.cb_money, mContext.getString(R.string.charge_number, chargeBean.money));
        LinearLayout layout = viewHolder.getView(R.id.ll_gold_charge);
        layout.setSelected(chargeBean.isSelected);
    }

}
