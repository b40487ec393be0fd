/*
 * Fills one room income row with the anchor and room diamond amounts, the member ID with an "ID:"
 * prefix, a 1-based rank taken from the row position, the nickname and the avatar.
 */
package com.melnerio.app.module_hall.income.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.module_hall.income.bean.SingleRoomIncomeInfo;

import app.image.ImageLoader2;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SingleRoomIncomeAdapter extends BaseQuickAdapter<SingleRoomIncomeInfo, BaseViewHolder> {

  public SingleRoomIncomeAdapter() {
    super(R.layout.item_single_room_income);
  }

  /**
   * Amounts above 10000 become ten-thousands truncated to two decimals, so 25000 gives "+2.50万"
   * and 123456 gives "+12.34万". Amounts up to and including 10000 use Java's double text, so 500
   * shows as "+500.0" and 10000 as "+10000.0".
   */
  private String formatIncome(double origin) {
    double income = origin;
    if (income > 10000) {
      income /= 10000;
      BigDecimal b = BigDecimal.valueOf(income);
      return "+" + b.setScale(2, RoundingMode.DOWN).toString() + "万";
    }

    return "+" + origin;
  }

  @Override
  protected void convert(BaseViewHolder helper, SingleRoomIncomeInfo item) {
    helper.setText(R.id.tv_author_income, formatIncome(item.getAnchorDiamondNum()))
        .setText(R.id.tv_room_income, formatIncome(item.getRoomDiamondNum()))
        .setText(R.id.tv_user_id, "ID:" + String.valueOf(item.getErbanNo()))
        .setText(R.id.tv_hall_number, String.valueOf(helper.getLayoutPosition() + 1))
        .setText(R.id.tv_user_name, item.getNick());
    ImageLoader2.loadUrlNoAnimation(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_hall_avatar));
  }
}
