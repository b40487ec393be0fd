/*
 * Binds each recent recipient to one row, loading the avatar through ImageLoader and writing the
 * nick and an "ID:" label followed by the erban number. The layout and bindings are the same as
 * GiveSearchAdapter's, but for UserInfo items.
 */
package com.melnerio.app.pay.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.user.bean.UserInfo;

import app.image.ImageLoader;

/**
 * The users diamonds were given to lately: avatar, nick and id.
 */
public class LatelyGiveAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public LatelyGiveAdapter() {
        super(R.layout.item_give_gold_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        ImageLoader.loadAvatar((ImageView) helper.getView(R.id.iv_avatar), item.getAvatar());
        helper.setText(R.id.tv_nick, item.getNick())
                .setText(R.id.tv_erban_no, "ID:" + item.getErbanNo());
    }
}
