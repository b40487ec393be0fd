/*
 * Binds ranking rows: nickname, amount spent, avatar and rank. The first three layout positions
 * show medal icons, and later positions show a numeric rank. Each branch sets the visibility of
 * both rank views, because recycled rows may still hold the other state.
 */
package com.melnerio.app.shipantics;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.room.treasure_box.bean.BoxRankingInfo;

public class RadishRankingListAdapter extends BaseQuickAdapter<BoxRankingInfo.RankVosBean, BaseViewHolder> {

  private Context context;

  public RadishRankingListAdapter(Context context) {
    super(R.layout.pull_radish_ranking_list_item);
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, BoxRankingInfo.RankVosBean item) {
    // Null items are skipped, leaving the recycled row's previous contents in place.
    if (item == null) {
      return;
    }

    helper.setText(R.id.tv_userName, item.getNick())//用户昵称
        .setText(R.id.tv_amount, item.getAmount() + "");//消耗燃料数

    //头像
    ImageLoader.loadAvatar((ImageView) helper.getView(R.id.iv_avatar), item.getAvatar());
    TextView tvPosition = helper.getView(R.id.tv_position);
    ImageView ivPosition = helper.getView(R.id.iv_position);
    // The rank comes from the row's position in the list, not from a field of the item, so the
    // list must arrive already sorted.
    int viewLayoutPosition = helper.getLayoutPosition();
    switch (viewLayoutPosition) {
      case 0:
        tvPosition.setVisibility(View.GONE);
        ivPosition.setVisibility(View.VISIBLE);
        ivPosition.setImageResource(R.drawable.ic_radish_ranking_first);
        break;
      case 1:
        tvPosition.setVisibility(View.GONE);
        ivPosition.setVisibility(View.VISIBLE);
        ivPosition.setImageResource(R.drawable.ic_radish_ranking_second);
        break;
      case 2:
        tvPosition.setVisibility(View.GONE);
        ivPosition.setVisibility(View.VISIBLE);
        ivPosition.setImageResource(R.drawable.ic_radish_ranking_third);
        break;
      default:
        tvPosition.setVisibility(View.VISIBLE);
        ivPosition.setVisibility(View.GONE);
        // The addition runs before the string concatenation, so position 3 gives 3 + 1 = 4 and
        // displays "4".
        tvPosition.setText(helper.getLayoutPosition() + 1 + "");
        break;
    }
  }
}
