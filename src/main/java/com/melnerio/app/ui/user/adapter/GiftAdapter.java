/*
 * Fills gift-wall cells in a multi-type list. For view type 1 it writes the received count as "x"
 * plus the number and loads the gift picture into the icon view; null items and other view types
 * are left unchanged.
 */
package com.melnerio.app.ui.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.user.bean.UserDetailInfo;

import app.image.ImageLoader2;

public class GiftAdapter extends BaseMultiItemQuickAdapter<UserDetailInfo.DataBean.UserGiftWallBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder,
                           UserDetailInfo.DataBean.UserGiftWallBean item) {
        if(item == null) return;
        switch (holder.getItemViewType()) {
            case 1:
                //显示礼物
                holder.setText(R.id.tv_title, "x" + item.getReciveCount());
                ImageView imageView = holder.getView(R.id.iv_icon);
                ImageLoader2.loadCoverDefault(mContext, item.getPicUrl(), imageView);
                break;
        }
    }

    /**
     * Starts without a data list; entries are supplied later through the base adapter.
     */
    protected GiftAdapter() {
        super(null);
    }
}
