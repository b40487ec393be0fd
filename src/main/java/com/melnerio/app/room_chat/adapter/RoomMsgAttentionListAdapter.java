package com.melnerio.app.room_chat.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.user.bean.AttentionInfo;

import java.util.List;

import app.image.ImageLoader2;

/**
 * The room's followed-users tab: one followed user a row; a tap on the row is an item child click
 * (its chat).
 */
public class RoomMsgAttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    public RoomMsgAttentionListAdapter(List<AttentionInfo> data) {
        super(R.layout.list_item_room_msg_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        helper.setText(R.id.tv_userName, item.getNick())
                .addOnClickListener(R.id.root_view);
        ImageLoader2.loadUrlNoAnimation(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
    }
}
