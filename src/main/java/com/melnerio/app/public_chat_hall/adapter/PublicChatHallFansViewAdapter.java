/*
 * Binds fans into rows with a nickname, a description, an avatar, a noble badge and level icons,
 * and keeps each row's checked state on its FansItem. convert redraws the row from its item on
 * every bind and restores the checkbox while its listener is detached. It then attaches a listener
 * that sends changes through onFansChecked. The container is registered as a child click target,
 * so row taps reach the adapter's item-child click listener and do not toggle the box here. No
 * gender icon is set.
 */
package com.melnerio.app.public_chat_hall.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.public_chat_hall.bean.FansItem;
import com.melnerio.app.ui.widget.NobleAvatarView;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.user.bean.FansInfo;

import app.event.AitFriendEvent;

import app.image.ImageLoader2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublicChatHallFansViewAdapter extends BaseQuickAdapter<FansItem, BaseViewHolder> {
    public PublicChatHallFansViewAdapter(List<FansItem> fansItemList) {
        super(R.layout.item_public_chat_hall_fans_list, fansItemList);
    }

    /**
     * Copies the state onto the item and hands an AitFriendEvent to EventBus.getDefault().post with type "0" when
     * checked and "1" when unchecked, carrying the uid as a string.
     */
    private static void onFansChecked(FansItem fansItem
            , FansInfo fansInfo, CompoundButton buttonView, boolean isChecked) {
        Log.e(TAG, "convert: check in fans adapter" );
        // Storing the state on the item lets the next bind of this row restore it.
        fansItem.setChecked(isChecked);
        EventBus.getDefault().post(
                new AitFriendEvent()
                        .setType(isChecked ? "0" : "1")
                        .setUid(String.valueOf(fansInfo.getUid()))
                        .setNick(fansInfo.getNick())
        );
    }

    @Override
    protected void convert(BaseViewHolder helper, FansItem fansItem) {
        // Null data returns before any view is touched, leaving the recycled row as it was.
        if (fansItem == null) {
            return;
        }

        FansInfo info = fansItem.getInfo();
        if (info == null) {
            return;
        }

        // A null description falls back to the placeholder string, while an empty one is shown as
        // it is. The listener is cleared before setChecked, so restoring the box on a recycled row
        // does not post an AitFriendEvent for the wrong user. The new listener is attached
        // afterwards. The divider is hidden only on the last position; with 3 items, position 2
        // has no line.
        helper.setText(R.id.tv_userName, info.getNick())
                .setText(R.id.tv_user_desc,
                        info.getUserDesc() != null ? info.getUserDesc()
                                : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc))
                .setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount() - 1)
                .setOnCheckedChangeListener(R.id.cb_fans, null)
                .setChecked(R.id.cb_fans, fansItem.isChecked())
                .addOnClickListener(R.id.container)
                .setOnCheckedChangeListener(R.id.cb_fans, (buttonView, isChecked)
                        -> onFansChecked(fansItem, info, buttonView, isChecked));

        NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
        avatarView.resizeViews(50, 75, 15);
        avatarView.loadAvatar(info.getAvatar(), info.getNobleUsers());

        AppCompatImageView nobleLevel = helper.getView(R.id.iv_noble_level);
        // The badge starts as GONE and is made visible only for a non-empty badge name. This gives
        // the same result as the if/else form used elsewhere.
        nobleLevel.setVisibility(View.GONE);

        if (info.getNobleUsers() != null) {
            String level = NobleUtil.getBadgeByLevel(info.getNobleUsers().getLevel());
            if (!TextUtils.isEmpty(level)) {
                nobleLevel.setVisibility(View.VISIBLE);
                NobleUtil.loadResource(level, nobleLevel);
            }
        }

        AppCompatImageView ivExper = helper.getView(R.id.iv_user_level);
        // The level icons are reset to GONE before the URL checks, so a recycled row drops the
        // previous user's images when this user has none.
        ivExper.setVisibility(View.GONE);
        if (info.getUserLevelVo() != null && !TextUtils.isEmpty(info.getUserLevelVo().getExperUrl())) {
            ivExper.setVisibility(View.VISIBLE);

            ImageLoader2.loadUrlNoAnimation(mContext, info.getUserLevelVo().getExperUrl(), ivExper);
        }

        AppCompatImageView ivCharm = helper.getView(R.id.iv_charm_level);
        ivCharm.setVisibility(View.GONE);
        if (info.getUserLevelVo() != null && !TextUtils.isEmpty(info.getUserLevelVo().getCharmUrl())) {
            ivCharm.setVisibility(View.VISIBLE);

            ImageLoader2.loadUrlNoAnimation(mContext, info.getUserLevelVo().getCharmUrl(), ivCharm);
        }
    }
}
