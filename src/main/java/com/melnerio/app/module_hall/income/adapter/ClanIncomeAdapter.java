/*
 * Renders one hall per row: its bag, normal-gift and room income with a "+" prefix, a 1-based rank
 * taken from the row position, its name and its avatar. roomMode is fixed at construction; it
 * switches the flow label and decides whether the gift-sender statistics block is shown.
 */
package com.melnerio.app.module_hall.income.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.module_hall.income.bean.ClanIncomeInfo;

import app.image.ImageLoader2;

import java.text.DecimalFormat;

public class ClanIncomeAdapter extends BaseQuickAdapter<ClanIncomeInfo, BaseViewHolder> {

  private final boolean roomMode;

  public ClanIncomeAdapter(boolean roomMode) {
    super(R.layout.item_clan_income);
    this.roomMode = roomMode;
  }

  @Override
  protected void convert(BaseViewHolder helper, ClanIncomeInfo item) {
    // No grouping, and up to 11 decimals with trailing zeros dropped, so 1234.50 shows as "1234.5"
    // and 3.0 as "3".
    DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
    helper.setText(R.id.tv_bag_income, "+" +decimalFormat.format(item.getBagIncome()))
        .setText(R.id.tv_normal_gift_income, "+" +decimalFormat.format(item.getNormalGiftIncome()))
        .setText(R.id.tv_room_income, "+" +decimalFormat.format(item.getRoomIncome()))
        .setText(R.id.tv_hall_number, String.valueOf(helper.getLayoutPosition() + 1))
        .setText(R.id.tv_hall_name, item.getHallName())
        .setText(R.id.tv_room_income_desc, roomMode ? "房间流水" : "主播流水");
    if (roomMode) {
      // setGone with true makes the statistics block visible; the false in the other branch
      // removes it from the layout.
      helper.setGone(R.id.ll_room_stat, true)
          .setText(R.id.tv_send_gift_number, item.getGiftUv())
          .setText(R.id.tv_new_user_send_gift_number, item.getNewUserSendGiftNum());
    } else {
      helper.setGone(R.id.ll_room_stat, false);
    }
    ImageLoader2.loadUrlNoAnimation(mContext, item.getHallAvatar(), (ImageView) helper.getView(R.id.iv_hall_avatar));
  }
}
