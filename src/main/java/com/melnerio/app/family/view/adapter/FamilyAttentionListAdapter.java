/*
 * Fills each followed-user row from one AttentionInfo: nickname, description, gender icon, noble
 * badge, noble avatar, and the experience and charm level icons. Only a null description falls
 * back to msg_no_user_desc; an empty one shows as blank. The divider is hidden only on the last
 * position. Every optional icon is shown or hidden again on each bind, because rows are reused for
 * other users. The protected constructor lets a subclass reuse this binding with a different
 * layout.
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
import com.melnerio.core.user.bean.AttentionInfo;

import java.util.List;

import app.image.ImageLoader2;

public class FamilyAttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    public FamilyAttentionListAdapter(List<AttentionInfo> data) {
        super(R.layout.family_attention_item, data);
    }

    /**
     * The same rows in another layout that holds the same views.
     */
    protected FamilyAttentionListAdapter(int layoutResId, List<AttentionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {

        // A null entry is skipped before any view is touched, so the row keeps whatever it showed
        // before.
        if (item == null) {
            return;
        }

        //基本信息
        helper.setText(R.id.tv_userName, item.getNick())
                .setText(R.id.tv_user_desc, item.getUserDesc() != null ? item.getUserDesc() : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc))
                .setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount() - 1);

        // A gender value of 1 shows the male icon. Any other value, 0 included, shows the female
        // icon.
        AppCompatImageView ivGender = helper.getView(R.id.iv_gender);
        if (item.getGender() == 1) {
            ivGender.setImageResource(R.drawable.ic_gender_male);
        } else {
            ivGender.setImageResource(R.drawable.ic_gender_female);
        }

        ImageView ivNobleLevel = helper.getView(R.id.iv_noble_level);
        // The badge stays visible only when the user has noble data and NobleUtil returns a
        // non-empty badge URL for that level. In every other case it is hidden.
        if (item.nobleUsers != null) {
            ivNobleLevel.setVisibility(View.VISIBLE);
            String url = NobleUtil.getBadgeByLevel(item.nobleUsers.getLevel());
            if (!TextUtils.isEmpty(url)) {
                NobleUtil.loadResource(url, ivNobleLevel);
            } else {
                ivNobleLevel.setVisibility(View.GONE);
            }
        } else {
            ivNobleLevel.setVisibility(View.GONE);
        }

        NobleAvatarView nobleAvatarView = helper.getView(R.id.noble_avatar_view);
        // These are the same sizes the fans list uses; the friend list passes smaller ones.
        nobleAvatarView.resizeViews(50, 75, 15);
        nobleAvatarView.loadAvatar(item.getAvatar(), item.nobleUsers);

        ImageView userLevel = helper.getView(R.id.iv_user_level);
        // The icon is hidden first so a recycled row never keeps the level icon of its previous
        // user. It is shown again only when a non-empty experience URL exists.
        userLevel.setVisibility(View.GONE);
        if (item.userLevelVo != null && !TextUtils.isEmpty(item.userLevelVo.getExperUrl())) {
            userLevel.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrlNoAnimation(mContext, item.userLevelVo.getExperUrl(), userLevel);
        }

        ImageView charmLevel = helper.getView(R.id.iv_charm_level);
        // This follows the same reset-then-show steps as the level icon, keyed on the charm URL
        // instead.
        charmLevel.setVisibility(View.GONE);
        if (item.userLevelVo != null && !TextUtils.isEmpty(item.userLevelVo.getCharmUrl())) {
            charmLevel.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrlNoAnimation(mContext, item.userLevelVo.getCharmUrl(), charmLevel);
        }

    }

}
