/*
 * Shows a user's gift wall in a list with two row types registered in the constructor: type 5 for
 * a gift and type 6 for the empty state. convert skips null items, runs the base binding and fills
 * only type-5 rows from the item's GiftWallInfo. The isDetail flag, fixed at construction, decides
 * whether name and price are shown and which count background is used.
 */
package com.melnerio.app.ui.user.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.bean.UserInfoItem;
import com.melnerio.core.user.bean.GiftWallInfo;

import java.util.List;

import app.image.ImageLoader2;

public class UserGiftAdapter extends UserTabBaseAdapter {

    /**
     * True shows gift name and price and uses the details background for the count; false hides
     * both and uses the plain background.
     */
    private final boolean isDetail;

    public UserGiftAdapter(Context context, List<UserInfoItem> data, boolean isDetail) {
        super(context, data);

        //礼物
        addItemType(5, R.layout.list_item_gift_wall_info);
        // The empty-state layout has no binder, so it shows as laid out.
        addItemType(6, R.layout.layout_gift_empty);

        this.isDetail = isDetail;
    }

    private void bindGift(BaseViewHolder helper, UserInfoItem item) {
        // Items of type 5 must carry a GiftWallInfo; null data leaves the row unbound.
        GiftWallInfo giftWallInfo = (GiftWallInfo) item.getData();
        if (giftWallInfo != null) {
            helper.setText(R.id.gift_name, giftWallInfo.getGiftName())
                    .setGone(R.id.gift_name, isDetail)
                    .setText(R.id.gift_num, "x" + giftWallInfo.getReciveCount())
                    .setBackgroundRes(R.id.gift_num, isDetail ? R.drawable.bg_user_gift_item_details : R.drawable.bg_user_gift_item)
                    .setText(R.id.gift_price, "" + giftWallInfo.getGiftPrice())
                    .setGone(R.id.gift_price, isDetail);

            ImageView imgView = (ImageView)helper.itemView.findViewById(R.id.gift_img);
            ImageLoader2.loadUrlNoAnimation(mContext, giftWallInfo.getPicUrl(), imgView);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }

        super.convert(helper, item);

        //礼物
        if (item.getItemType() == 5) {
            bindGift(helper, item);
        }
    }
}
