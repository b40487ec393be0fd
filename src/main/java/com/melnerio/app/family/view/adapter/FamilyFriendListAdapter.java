/*
 * Fills each friend row from one UserInfo with nickname, description, noble avatar, gender icon,
 * noble badge, and the experience and charm level icons. Unlike the fans and followed-user rows,
 * it draws no divider and uses a smaller avatar. Each optional icon is reset on every bind,
 * because recycled rows would otherwise keep the last user's icons. The level images are loaded
 * through the adapter's mContext rather than the context passed to the constructor.
 */
package com.melnerio.app.family.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.ui.widget.NobleAvatarView;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.user.bean.UserInfo;

import java.util.List;

import app.image.ImageLoader2;

public class FamilyFriendListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    private Context context;

    public FamilyFriendListAdapter(Context context, @Nullable List<UserInfo> data) {
        super(R.layout.family_list_item_friend, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {

        // A null user is skipped, leaving the row's views unchanged.
        if (item == null) {
            return;
        }

        //基本信息
        helper.setText(R.id.tv_userName, item.getNick())
                .setText(R.id.tv_user_desc, item.getUserDesc() != null ? item.getUserDesc() : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc));

        NobleAvatarView nobleAvatarView = helper.getView(R.id.noble_avatar_view);
        // These sizes are smaller than the 50, 75 and 15 used by the fans and followed-user lists.
        nobleAvatarView.resizeViews(47, 70, 13);
        nobleAvatarView.loadAvatar(item.getAvatar(), item.getNobleUsers());
        AppCompatImageView ivGender = helper.getView(R.id.iv_gender);
        // A gender of 1 shows the male icon; any other value shows the female one.
        if (item.getGender() == 1) {
            ivGender.setImageResource(R.drawable.ic_gender_male);
        } else {
            ivGender.setImageResource(R.drawable.ic_gender_female);
        }

        ImageView ivNobleLevel = helper.getView(R.id.iv_noble_level);
        // The noble badge shows only when noble data exists and its level yields a non-empty badge
        // URL; otherwise it is hidden.
        if (item.getNobleUsers() != null) {
            ivNobleLevel.setVisibility(View.VISIBLE);
            String url = NobleUtil.getBadgeByLevel(item.getNobleUsers().getLevel());
            if (!TextUtils.isEmpty(url)) {
                NobleUtil.loadResource(url, ivNobleLevel);
            } else {
                ivNobleLevel.setVisibility(View.GONE);
            }
        } else {
            ivNobleLevel.setVisibility(View.GONE);
        }

        ImageView userLevel = helper.getView(R.id.iv_user_level);
        // The icon starts hidden on each bind so a recycled row drops the prior friend's level. It
        // is shown only when an experience URL is present.
        userLevel.setVisibility(View.GONE);
        if (item.getUserLevelVo() != null && !TextUtils.isEmpty(item.getUserLevelVo().getExperUrl())) {
            userLevel.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrlNoAnimation(mContext, item.getUserLevelVo().getExperUrl(), userLevel);
        }

        ImageView charmLevel = helper.getView(R.id.iv_charm_level);
        // The charm icon repeats the reset-then-show pattern, using the charm URL.
        charmLevel.setVisibility(View.GONE);
        if (item.getUserLevelVo() != null && !TextUtils.isEmpty(item.getUserLevelVo().getCharmUrl())) {
            charmLevel.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrlNoAnimation(mContext, item.getUserLevelVo().getCharmUrl(), charmLevel);
        }

    }
}
