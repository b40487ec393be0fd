/*
 * Binds search results into selectable rows showing a nickname, an avatar, a noble badge and level
 * icons, with the checked state kept on each PublicChatHallSearchRoomInfo item. convert redraws a
 * row from its item on every bind and restores the checkbox while its listener is detached. It
 * then attaches a listener that reports later changes through onFriendChecked. A tap anywhere on
 * the row container flips the checkbox, so both kinds of tap end in the same event posts. The
 * gender icon is always hidden in this list.
 */
package com.melnerio.app.public_chat_hall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.public_chat_hall.bean.PublicChatHallSearchRoomInfo;
import com.melnerio.app.ui.widget.NobleAvatarView;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.room.bean.SearchRoomInfo;

import app.event.AitFriendEvent;
import app.event.RefreshEvent;

import app.image.ImageLoader2;

import org.greenrobot.eventbus.EventBus;

public class AitFriendsSearchAdapter extends BaseQuickAdapter<PublicChatHallSearchRoomInfo, BaseViewHolder> {
    private Context context;
    public AitFriendsSearchAdapter(Context context) {
        super(R.layout.item_public_chat_hall_friend_list);
        this.context = context;
    }

    /**
     * Copies the new state onto the item, then hands an AitFriendEvent to EventBus.getDefault().post with type "0"
     * when checked and "1" when unchecked, and the uid as its decimal string. A RefreshEvent
     * follows every change, in both directions.
     */
    private static void onFriendChecked(PublicChatHallSearchRoomInfo friendItem
    , SearchRoomInfo userInfo, CompoundButton buttonView, boolean isChecked) {
        // The state is stored on the wrapper item before the posts, so that when convert rebinds
        // this row it restores the same state the events announced.
        friendItem.setSelected(isChecked);
        EventBus.getDefault().post(
                new AitFriendEvent()
                        .setType(isChecked ? "0" : "1")
                        .setUid(String.valueOf(userInfo.getUid()))
                        .setNick(userInfo.getNick())
        );

        EventBus.getDefault().post(
                new RefreshEvent()
        );
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicChatHallSearchRoomInfo friendItem) {
        // A null item, or one without search info, returns before any view is touched, so a
        // recycled row keeps what it showed for its previous item.
        if (friendItem == null) {
            return;
        }

        SearchRoomInfo userInfo = friendItem.getSearchRoomInfo();
        if (userInfo == null) {
            return;
        }

        CheckBox checkBox = helper.getView(R.id.cb_friend);

        // The divider is hidden only at the last position. With 5 items, position 4 equals
        // getItemCount() - 1 and loses its line, while positions 0 to 3 keep theirs.
        helper.setText(R.id.tv_userName, userInfo.getNick())
                .setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount() - 1);

        NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
        avatarView.resizeViews(47, 70, 13);
        avatarView.loadAvatar(userInfo.getAvatar(), userInfo.getNobleUsers());

        AppCompatImageView gender = helper.getView(R.id.iv_gender);
        gender.setVisibility(View.GONE);

        AppCompatImageView nobleLevel = helper.getView(R.id.iv_noble_level);
        // The badge shows only when the user has noble data and the lookup for its level gives a
        // non-empty name. Every other case sets it to GONE.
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
        // Each level icon is reset to GONE first because rows are recycled. Without this, a user
        // with no URL would keep an earlier user's image.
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

        // The listener is removed before setChecked because setChecked fires it when the state
        // changes. Otherwise the old listener would post events for the item this recycled row
        // showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(friendItem.isSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked)
                -> onFriendChecked(friendItem, userInfo, buttonView, isChecked));

        helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the box here runs the listener set above, so a row tap posts the same
                // events as a tap on the box itself.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }
}
