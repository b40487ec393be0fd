/*
 * Binds each search hit to one row of the give-diamonds list, loading the avatar through
 * ImageLoader and writing the nick and an "ID:" label followed by the user's erban number.
 * LatelyGiveAdapter uses the same row layout and bindings.
 */
package com.melnerio.app.pay.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.room.bean.SearchRoomInfo;

import app.image.ImageLoader;

/**
 * Users found by the give-diamonds search: avatar, nick and id.
 */
public class GiveSearchAdapter extends BaseQuickAdapter<SearchRoomInfo, BaseViewHolder> {

    public GiveSearchAdapter() {
        super(R.layout.item_give_gold_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchRoomInfo item) {
        ImageLoader.loadAvatar((ImageView) helper.getView(R.id.iv_avatar), item.getAvatar());
        helper.setText(R.id.tv_nick, item.getNick())
                .setText(R.id.tv_erban_no, "ID:" + item.getErbanNo());
    }
}
