/*
 * Fills each fan row from one FansInfo: nickname, description, noble avatar, gender icon, noble
 * badge, and the experience and charm level icons. Only a null description is replaced by
 * msg_no_user_desc. The divider is hidden only on the last position. Because rows are recycled
 * across users, each optional icon is set to shown or hidden on every bind. The protected
 * constructor lets a subclass bind the same views inside another layout.
 */
package com.melnerio.app.family.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.ui.widget.NobleAvatarView;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.user.bean.FansInfo;

import java.util.List;

import app.image.ImageLoader2;

public class FamilyFansViewAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    public FamilyFansViewAdapter(List<FansInfo> data) {
        super(R.layout.family_fans_list_item, data);
    }

    /**
     * The same rows in another layout that holds the same views.
     */
    protected FamilyFansViewAdapter(int layoutResId, List<FansInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {

        // Null entries are skipped, so such a row keeps its earlier content.
        if (item == null) {
            return;
        }

        //基本信息
        helper.setText(R.id.tv_userName, item.getNick())
                .setText(R.id.tv_user_desc, item.getUserDesc() != null ? item.getUserDesc() : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc))
                .setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount() - 1);

        NobleAvatarView nobleAvatarView = helper.getView(R.id.noble_avatar_view);
        // These sizes match the followed-user list; the friend list uses 47, 70 and 13 instead.
        nobleAvatarView.resizeViews(50, 75, 15);
        nobleAvatarView.loadAvatar(item.getAvatar(), item.getNobleUsers());

        AppCompatImageView ivGender = helper.getView(R.id.iv_gender);
        // Only a gender value of 1 picks the male icon. All other values fall to the female icon.
        if (item.getGender() == 1) {
            ivGender.setImageResource(R.drawable.ic_gender_male);
        } else {
            ivGender.setImageResource(R.drawable.ic_gender_female);
        }

        ImageView ivNobleLevel = helper.getView(R.id.iv_noble_level);
        // Two conditions must both hold for the badge to show: noble data is present, and the
        // level maps to a non-empty badge URL. Otherwise the view is set to GONE.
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
        // Hiding the icon before checking keeps a reused row from showing the previous fan's
        // level. The icon returns only with a non-empty experience URL.
        userLevel.setVisibility(View.GONE);
        if (item.getUserLevelVo() != null && !TextUtils.isEmpty(item.getUserLevelVo().getExperUrl())) {
            userLevel.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrlNoAnimation(mContext, item.getUserLevelVo().getExperUrl(), userLevel);
        }

        ImageView charmLevel = helper.getView(R.id.iv_charm_level);
        // The charm icon uses the same hide-then-show steps, driven by the charm URL.
        charmLevel.setVisibility(View.GONE);
        if (item.getUserLevelVo() != null && !TextUtils.isEmpty(item.getUserLevelVo().getCharmUrl())) {
            charmLevel.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrlNoAnimation(mContext, item.getUserLevelVo().getCharmUrl(), charmLevel);
        }

    }

}
