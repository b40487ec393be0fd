/*
 * Fills one gift row with the gift picture, its name, the count as "X" followed by the number, and
 * a two-color price text built by createGoldPriceText.
 */
package com.melnerio.app.module_hall.income.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.module_hall.income.bean.IncomeGiftInfo;

import app.image.ImageLoader2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class IncomeDetailAdapter extends BaseQuickAdapter<IncomeGiftInfo, BaseViewHolder> {

    public IncomeDetailAdapter(@Nullable List<IncomeGiftInfo> data) {
        super(R.layout.item_income_gift, data);
    }

    /**
     * Prices above 10000 are divided by 10000, truncated (not rounded) to two decimals and given
     * the 万钻石 suffix: 123456 gives 12.3456, then "12.34万钻石". Prices up to and including 10000 are
     * shown in full, for example "10000钻石". The number gets the first color and the suffix the
     * second; each span end adds the suffix length, 3 or 2 characters.
     */
    private SpannableString createGoldPriceText(long price) {
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.app_248cfe));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_normal_282828));
        SpannableString sb;
        if (price > 10000) {
            double gold = price / 10000d;
            BigDecimal b = BigDecimal.valueOf(gold);
            String p = b.setScale(2, RoundingMode.DOWN).toString();
            sb = new SpannableString(p + "万钻石");
            sb.setSpan(colorSpan1, 0, p.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(colorSpan2, p.length(), p.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String p = price + "";
            sb = new SpannableString(p + "钻石");
            sb.setSpan(colorSpan1, 0, p.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(colorSpan2, p.length(), p.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeGiftInfo item) {
        // A null item leaves the row as it was last bound.
        if (item == null) return;
        ImageLoader2.loadUrlNoAnimation(mContext, item.getPicUrl(),
                (ImageView) helper.getView(R.id.iv_gift));
        helper.setText(R.id.tv_gift_name, item.getGiftName());
        helper.setText(R.id.tv_gift_gold, createGoldPriceText(item.getGoldPrice()));
        helper.setText(R.id.tv_gift_num, "X" + item.getGiftNum());
    }
}
