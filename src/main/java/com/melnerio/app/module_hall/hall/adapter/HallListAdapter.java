/*
 * Binds each HallInfo to an item_hall row, showing the owner's avatar and the hall name.
 */
package com.melnerio.app.module_hall.hall.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.R;
import com.melnerio.core.module_hall.hall.bean.HallInfo;

import app.image.ImageLoader2;

public class HallListAdapter extends BaseQuickAdapter<HallInfo, BaseViewHolder> {


    public HallListAdapter() {
        super(R.layout.item_hall);

    }

    @Override
    protected void convert(BaseViewHolder helper, HallInfo item) {
        ImageView imgAvatar = helper.getView(R.id.iv_hall_avatar);
        // Loads the owner's avatar, not a hall image, through ImageLoader2.loadRounded, passing
        // default_cover and a size converted from 8 by ScreenUtil.dip2px.
        ImageLoader2.loadRounded(mContext, item.getOwnerAvatar(),imgAvatar , R.drawable.default_cover, ScreenUtil.dip2px(8));

        helper.setText(R.id.tv_hall_name, item.getHallName());

    }
}
