/*
 * Fills one hall income row with the bag, normal-gift, room and game order amounts, each with a
 * "+" prefix, plus the gift sender counts and a fixed room flow label.
 */
package com.melnerio.app.module_hall.income.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.module_hall.income.bean.HallIncomeInfo;

import java.text.DecimalFormat;

public class HallIncomeAdapter extends BaseQuickAdapter<HallIncomeInfo, BaseViewHolder> {

  public HallIncomeAdapter() {
    super(R.layout.item_hall_income);
  }

  @Override
  protected void convert(BaseViewHolder helper, HallIncomeInfo item) {
    // No thousands grouping and trailing zeros dropped, so 2500.0 becomes "+2500" and 0.125
    // becomes "+0.125".
    DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
    helper.setText(R.id.tv_bag_income, "+" + decimalFormat.format(item.getBagIncome()))
        .setText(R.id.tv_normal_gift_income, "+" + decimalFormat.format(item.getNormalGiftIncome()))
        .setText(R.id.tv_room_income, "+" + decimalFormat.format(item.getRoomIncome()))
        .setText(R.id.tv_send_gift_number, item.getGiftUv())
        .setText(R.id.tv_new_user_send_gift_number, item.getNewUserSendGiftNum())
        .setText(R.id.tv_room_income_desc, "房间流水")
        .setText(R.id.tv_order_num, "+" + decimalFormat.format(item.getGameOrderAmount()));
  }
}
