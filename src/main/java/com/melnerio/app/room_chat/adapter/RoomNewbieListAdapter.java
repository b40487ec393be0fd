/*
 * Binds newbie entries in a room to list rows. Each row shows the nickname, ID, gender icon,
 * avatar and optional level and charm badges. The greeting button's background color reflects
 * whether the entry is already greeted. A tap on that button goes to an optional
 * NewbieItemListener set through setListener. A tap on the avatar opens the user's profile screen.
 */
package com.melnerio.app.room_chat.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.core.bean.RoomNewbieInfo;

import app.image.ImageLoader2;

public class RoomNewbieListAdapter extends BaseQuickAdapter<RoomNewbieInfo, BaseViewHolder> {

    private NewbieItemListener listener;

    public RoomNewbieListAdapter() {
        super(R.layout.newbie_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomNewbieInfo item) {
        if (item == null) {
            return;
        }
        TextView tv = helper.getView(R.id.attention_img);
        // mutate() gives this row its own drawable state, so recoloring one greeting button does
        // not recolor other buttons inflated from the same background resource; the cast requires
        // that background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) tv.getBackground().mutate();
        // Not yet greeted gets the grey color and greeted gets the app color; both branches set a
        // color so a recycled row never keeps the previous item's color.
        if (!item.isHello()) {
            drawable.setColor(mContext.getResources().getColor(R.color.color_CCCCCC));
        }else {
            drawable.setColor(mContext.getResources().getColor(R.color.appColor));
        }
        helper.setText(R.id.tv_userName, item.getNick())
            .setText(R.id.tv_erban_id, "ID:" + item.getErbanNo())
            .setOnClickListener(R.id.attention_img, view -> onAttentionClick(item,view))
            .setOnClickListener(R.id.iv_avatar, view -> onAvatarClick(item,view));

        AppCompatImageView ivGender = helper.getView(R.id.iv_gender);
        // Only a gender value of 1 shows the male icon; every other value, including 0 or unknown,
        // shows the female icon.
        if (item.getGender() == 1) {
            ivGender.setImageResource(R.drawable.ic_gender_male);
        } else {
            ivGender.setImageResource(R.drawable.ic_gender_female);
        }

        String avatar = item.getAvatar();
        ImageView avatarImageView = helper.getView(R.id.iv_avatar);
        ImageLoader2.loadUrlNoAnimation(mContext, avatar, avatarImageView);

        AppCompatImageView ivUserLevel = helper.getView(R.id.iv_user_level);
        // Hidden first and shown only when a URL exists, because a recycled row would otherwise
        // keep a badge from an earlier item.
        ivUserLevel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getExperUrl())) {
            ivUserLevel.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrlNoAnimation(mContext, item.getExperUrl(), ivUserLevel);
        }

        AppCompatImageView ivCharmLevel = helper.getView(R.id.iv_charm_level);
        ivCharmLevel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getCharmUrl())) {
            ivCharmLevel.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrlNoAnimation(mContext, item.getCharmUrl(), ivCharmLevel);
        }
    }


    /**
     * Does nothing when no listener has been set; the item is passed on as is.
     */
    private void onAttentionClick(RoomNewbieInfo item,View view) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    private void onAvatarClick(RoomNewbieInfo item,View view) {
        // Uses the uid of the tapped row's item to open that user's info screen.
        UserInfoActivity.Launcher.start(mContext, item.getUid());
    }

    public void setListener(NewbieItemListener listener) {
        this.listener = listener;
    }

    public interface NewbieItemListener{
        void onItemClick(RoomNewbieInfo item);
    }
}
