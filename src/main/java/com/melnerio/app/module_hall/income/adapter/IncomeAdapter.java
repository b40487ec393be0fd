/*
 * Fills one member income row with the avatar, row number, shortened nickname, formatted ID, gold
 * total and game order amount. It also registers clicks on the container view, so they reach the
 * adapter's item-child click listener.
 */
package com.melnerio.app.module_hall.income.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.module_hall.income.bean.IncomeInfo;

import app.image.ImageLoader2;

import java.text.DecimalFormat;
import java.util.List;

public class IncomeAdapter extends BaseQuickAdapter<IncomeInfo, BaseViewHolder> {

  public IncomeAdapter(Context context, @Nullable List<IncomeInfo> data) {
    super(R.layout.item_income);
  }

  @Override
  protected void convert(BaseViewHolder helper, IncomeInfo item) {
    // A null item leaves the row's views as they were last bound.
    if (item == null) return;
    DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
    ImageView ivAvatar = helper.getView(R.id.iv_avatar);
    ImageLoader2.loadSizedImage(mContext, item.getAvatar(), ivAvatar, true);
    helper.setText(R.id.tv_row_num, item.getRowNum());
    String nick = item.getNick();
    // Names longer than four characters are cut to the first four plus "...", so "abcdefg" becomes
    // "abcd..."; null or empty names pass through unchanged.
    if (!TextUtils.isEmpty(nick) && nick.length() > 4) {
      nick = nick.substring(0, 4) + "...";
    }
    helper.setText(R.id.tv_name, nick);
    helper.setText(R.id.tv_num, String.format(mContext.getString(R.string.label_id_format), item.getErbanNo()));
    helper.setText(R.id.tv_gold, decimalFormat.format(item.getTotalGoldNum()));
    helper.setText(R.id.tv_order, decimalFormat.format(item.getGameOrderAmount()));
    helper.addOnClickListener(R.id.container);
  }
}
