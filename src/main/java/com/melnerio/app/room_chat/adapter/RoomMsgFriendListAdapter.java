package com.melnerio.app.room_chat.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.user.bean.UserInfo;

import app.image.ImageLoader2;

/**
 * The room's friends tab: one friend a row; a tap on the row is an item child click (its chat).
 */
public class RoomMsgFriendListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public RoomMsgFriendListAdapter(Activity activity) {
        super(R.layout.list_item_room_msg_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        helper.setText(R.id.tv_userName, item.getNick())
                .addOnClickListener(R.id.root_view);
        ImageLoader2.loadUrlNoAnimation(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
    }
}
