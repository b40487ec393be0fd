/*
 * Binds followed users into rows with a nickname, a description, a gender icon, a noble badge, an
 * avatar and level icons, and keeps each row's checked state on its AttentionItem. convert
 * rebuilds a row from its item on every bind and restores the checkbox while its listener is
 * detached. It then attaches a listener that reports changes through onAttentionChecked. The row
 * container is only registered as a child click target. A tap on it therefore goes to the
 * item-child click listener that the owner sets on this adapter, and nothing here toggles the box.
 */
package com.melnerio.app.public_chat_hall.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.public_chat_hall.bean.AttentionItem;
import com.melnerio.app.ui.widget.NobleAvatarView;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.user.bean.AttentionInfo;

import java.util.List;

import app.image.ImageLoader2;

import app.event.AitFriendEvent;

import org.greenrobot.eventbus.EventBus;

public class PublicChatHallAttentionListAdapter extends BaseQuickAdapter<AttentionItem, BaseViewHolder> {

    public PublicChatHallAttentionListAdapter(List<AttentionItem> attentionItemList) {
        super(R.layout.item_public_chat_hall_attention_list, attentionItemList);
    }

    /**
     * Copies the state onto the item and hands an AitFriendEvent to EventBus.getDefault().post with type "0" for
     * checked and "1" for unchecked. Unlike the search adapter, it sends no RefreshEvent.
     */
    private static void onAttentionChecked(AttentionItem attentionItem
            , AttentionInfo attentionInfo, CompoundButton buttonView, boolean isChecked) {
        attentionItem.setChecked(isChecked);
        EventBus.getDefault().post(
                new AitFriendEvent()
                        .setType(isChecked ? "0" : "1")
                        .setUid(String.valueOf(attentionInfo.getUid()))
                        .setNick(attentionInfo.getNick())
        );
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionItem attentionItem) {
        // A null item or null info returns before any view is touched, so the recycled row keeps
        // its previous content.
        if (attentionItem == null) {
            return;
        }

        AttentionInfo info = attentionItem.getInfo();
        if (info == null) {
            return;
        }

        // The placeholder text is used only when the description is null; an empty string is shown
        // as it is. Within the chain, the listener is cleared before setChecked so that restoring
        // the state on a recycled row fires no event, and only then is the new listener attached.
        // The divider is hidden only for the position equal to getItemCount() - 1.
        helper.setText(R.id.tv_userName, info.getNick())
                .setText(R.id.tv_user_desc,
                        info.getUserDesc() != null ? info.getUserDesc()
                                : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc))
                .setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount() - 1)
                .setOnCheckedChangeListener(R.id.cb_attention, null)
                .setChecked(R.id.cb_attention, attentionItem.isChecked())
                .addOnClickListener(R.id.container)
                .setOnCheckedChangeListener(R.id.cb_attention, (buttonView, isChecked)
                        -> onAttentionChecked(attentionItem, info, buttonView, isChecked));

        AppCompatImageView gender = helper.getView(R.id.iv_gender);
        // Only gender 1 gets the male icon; 0, 2 or any other value gets the female icon.
        if (info.getGender() == 1) {
            gender.setImageResource(R.drawable.ic_gender_male);
        } else {
            gender.setImageResource(R.drawable.ic_gender_female);
        }

        AppCompatImageView nobleLevel = helper.getView(R.id.iv_noble_level);
        // The badge is visible only when noble data exists and the lookup for its level gives a
        // non-empty name.
        if (info.nobleUsers != null) {
            nobleLevel.setVisibility(View.VISIBLE);
            String level = NobleUtil.getBadgeByLevel(info.nobleUsers.getLevel());
            if (!TextUtils.isEmpty(level)) {
                NobleUtil.loadResource(level, nobleLevel);
            } else {
                nobleLevel.setVisibility(View.GONE);
            }
        } else {
            nobleLevel.setVisibility(View.GONE);
        }

        NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
        avatarView.resizeViews(50, 75, 15);
        avatarView.loadAvatar(info.getAvatar(), info.nobleUsers);

        AppCompatImageView ivExper = helper.getView(R.id.iv_user_level);
        // Both level icons start as GONE on each bind, because a recycled row would otherwise keep
        // an earlier user's images.
        ivExper.setVisibility(View.GONE);
        UserLevelVo userLevelVo = info.userLevelVo;
        if (userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getExperUrl())) {
            ivExper.setVisibility(View.VISIBLE);

            ImageLoader2.loadUrlNoAnimation(mContext, info.userLevelVo.getExperUrl(), ivExper);
        }

        AppCompatImageView ivCharm = helper.getView(R.id.iv_charm_level);
        ivCharm.setVisibility(View.GONE);
        UserLevelVo charmLevelVo = info.userLevelVo;
        if (charmLevelVo != null && !TextUtils.isEmpty(charmLevelVo.getCharmUrl())) {
            ivCharm.setVisibility(View.VISIBLE);

            ImageLoader2.loadUrlNoAnimation(mContext, info.userLevelVo.getCharmUrl(), ivCharm);
        }
    }
}
