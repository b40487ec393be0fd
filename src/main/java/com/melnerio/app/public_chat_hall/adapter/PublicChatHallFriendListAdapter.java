/*
 * Binds UserInfo-backed friends into selectable rows with a nickname, a description, a gender
 * icon, a noble badge, an avatar and level icons, and keeps the checked state on each FriendItem.
 * convert rebuilds a row on every bind and restores the checkbox while its listener is detached.
 * It then attaches a listener that reports changes through onFriendChecked. A tap on the row
 * container flips the checkbox, so a row tap and a box tap both post through that listener. This
 * class shares its row layout with the search adapter.
 */
package com.melnerio.app.public_chat_hall.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.public_chat_hall.bean.FriendItem;
import com.melnerio.app.ui.widget.NobleAvatarView;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.user.bean.UserInfo;

import app.event.AitFriendEvent;

import app.image.ImageLoader2;

import org.greenrobot.eventbus.EventBus;

public class PublicChatHallFriendListAdapter extends BaseQuickAdapter<FriendItem, BaseViewHolder> {
    private Activity activity;
    public PublicChatHallFriendListAdapter(Activity activity) {
        super(R.layout.item_public_chat_hall_friend_list);
        this.activity = activity;
    }

    /**
     * Copies the new state onto the item and hands an AitFriendEvent to EventBus.getDefault().post with type "0"
     * for checked and "1" for unchecked. It sends no RefreshEvent.
     */
    private static void onFriendChecked(FriendItem friendItem
    , UserInfo userInfo, CompoundButton buttonView, boolean isChecked) {
        // Storing the state first means a later rebind of this row shows what the posted event
        // said.
        friendItem.setChecked(isChecked);
        EventBus.getDefault().post(
                new AitFriendEvent()
                        .setType(isChecked ? "0" : "1")
                        .setUid(String.valueOf(userInfo.getUid()))
                        .setNick(userInfo.getNick())
        );
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendItem friendItem) {
        // A null item returns before any view is touched, so the recycled row keeps its earlier
        // content.
        if (friendItem == null) {
            return;
        }

        UserInfo userInfo = friendItem.getUserInfo();
        CheckBox checkBox = helper.getView(R.id.cb_friend);
        // The placeholder string is shown only for a null description. The divider is hidden when
        // the layout position equals getItemCount() - 1; with 4 items, only position 3 loses it.
        helper.setText(R.id.tv_userName, userInfo.getNick())
                .setText(R.id.tv_user_desc,
                        userInfo.getUserDesc() != null ? userInfo.getUserDesc()
                                : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc))
                .setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount() - 1);

        NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
        avatarView.resizeViews(47, 70, 13);
        avatarView.loadAvatar(userInfo.getAvatar(), userInfo.getNobleUsers());

        AppCompatImageView gender = helper.getView(R.id.iv_gender);
        // Only gender 1 maps to the male icon; any other value, including 0, shows the female
        // icon.
        if (userInfo.getGender() == 1) {
            gender.setImageResource(R.drawable.ic_gender_male);
        } else {
            gender.setImageResource(R.drawable.ic_gender_female);
        }

        AppCompatImageView nobleLevel = helper.getView(R.id.iv_noble_level);
        // The badge is shown only when noble data exists and the lookup for its level returns a
        // non-empty name; otherwise it is set to GONE.
        if (userInfo.getNobleUsers() != null) {
            nobleLevel.setVisibility(View.VISIBLE);
            String level = NobleUtil.getBadgeByLevel(userInfo.getNobleUsers().getLevel());
            if (!TextUtils.isEmpty(level)) {
                NobleUtil.loadResource(level, nobleLevel);
            } else {
                nobleLevel.setVisibility(View.GONE);
            }
        } else {
            nobleLevel.setVisibility(View.GONE);
        }

        AppCompatImageView ivExper = helper.getView(R.id.iv_user_level);
        // Both level icons are reset to GONE before their checks, because rows are recycled and
        // would otherwise keep an earlier user's images.
        ivExper.setVisibility(View.GONE);
        if (userInfo.getUserLevelVo() != null && !TextUtils.isEmpty(userInfo.getUserLevelVo().getExperUrl())) {
            ivExper.setVisibility(View.VISIBLE);

            ImageLoader2.loadUrlNoAnimation(mContext, userInfo.getUserLevelVo().getExperUrl(), ivExper);
        }

        AppCompatImageView ivCharm = helper.getView(R.id.iv_charm_level);
        ivCharm.setVisibility(View.GONE);
        if (userInfo.getUserLevelVo() != null && !TextUtils.isEmpty(userInfo.getUserLevelVo().getCharmUrl())) {
            ivCharm.setVisibility(View.VISIBLE);

            ImageLoader2.loadUrlNoAnimation(mContext, userInfo.getUserLevelVo().getCharmUrl(), ivCharm);
        }

        // Detaching the listener first stops setChecked from firing the previous binding's
        // listener and posting an event for another user.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(friendItem.isChecked());
        // The listener captures this bind's item and user, replacing the one from the previous
        // binding.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked)
                -> onFriendChecked(friendItem, userInfo, buttonView, isChecked));

        helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through the checkbox listener, so a row tap updates the item and posts
                // the same event as a tap on the box.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

    }
}
