/*
 * Binds visitors to rows showing the avatar, nickname, ID, visit-time text and gender icon.
 * Tapping the avatar opens the visitor's profile, and tapping the message icon opens a one-to-one
 * chat keyed by the visitor's uid as a string.
 */
package com.melnerio.app.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.core.home.bean.VisitorInfo;

import app.image.ImageLoader2;

public class VisitorListAdapter extends BaseQuickAdapter<VisitorInfo, BaseViewHolder> {

    public VisitorListAdapter() {
        super(R.layout.item_home_visitor_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final VisitorInfo item) {
        if(item==null){
            return;
        }
        ImageView iv = helper.getView(R.id.iv_avatar);
        ImageLoader2.loadImage(mContext,item.getAvatar(),iv);
        // Gender 1 selects the male icon; any other value selects the female icon.
        helper.setText(R.id.tv_nickname,item.getNick())
                .setText(R.id.tv_id,"ID："+item.getErbanNo())
                .setText(R.id.tv_time,item.getVisitTimeDesc())
                .setImageResource(R.id.iv_gender,item.getGender() == 1?R.drawable.ic_gender_male:R.drawable.ic_gender_female);
        // Listeners go on the avatar and message views only, not on the whole row. They are
        // replaced on each bind, so recycled rows act on the item they currently show.
        helper.getView(R.id.iv_avatar).setOnClickListener(v -> openUserProfile(item, v));
        helper.getView(R.id.iv_msg).setOnClickListener(v -> openChat(item, v));
    }

    private void openUserProfile(VisitorInfo item, View v) {
        UserInfoActivity.Launcher.start(mContext, item.getUid());
    }

    private void openChat(VisitorInfo item, View v) {
        NimP2PMessageActivity.start(mContext, String.valueOf(item.getUid()));
    }
}
