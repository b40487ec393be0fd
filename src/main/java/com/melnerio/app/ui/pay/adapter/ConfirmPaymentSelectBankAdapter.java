/*
 * Adapter for the card list in the payment dialog's popup, rendering each BankCardBean as its logo
 * and a label made of the bank name plus the last four card digits. Item clicks are handled by the
 * dialog through the adapter's item click listener.
 */
package com.melnerio.app.ui.pay.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.bank_card.bean.BankCardBean;

import app.image.ImageLoader2;

import java.util.List;

public class ConfirmPaymentSelectBankAdapter extends BaseQuickAdapter<BankCardBean, BaseViewHolder> {
    public ConfirmPaymentSelectBankAdapter(int layoutId, @Nullable List<BankCardBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardBean item) {
        // Null entries are left unbound.
        if (item == null) {
            return;
        }

        ImageView ivImage = helper.getView(R.id.iv_bank_image);
        ImageLoader2.loadUrlNoAnimation(mContext, item.getBankLogo(), ivImage);
        TextView tvBankName = helper.getView(R.id.tv_bank_name);
        String bankCardNo = item.getBankCardNo();
        // Same label rule as the dialog's selected row: a number ending in 1234 shows as
        // name(1234), and a number shorter than four digits shows as name().
        String temp = TextUtils.isEmpty(bankCardNo) || bankCardNo.length() < 4 ? "" : bankCardNo.substring(bankCardNo.length() - 4);
        String bankName = TextUtils.isEmpty(item.getBankName()) ? "" : item.getBankName();
        tvBankName.setText(String.format("%s(%s)", bankName, temp));
    }
}
