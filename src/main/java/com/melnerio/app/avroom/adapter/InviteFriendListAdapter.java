/*
 * Binds friend rows for a list where several friends can be selected. Each row shows nickname,
 * description, avatar, gender and any noble, experience and charm badges, plus a checkbox that
 * mirrors the FriendItem's checked flag. Tapping a row flips that flag, enforces a cap of 20
 * selected friends across the adapter's data, and posts an AitFriendEvent on the default EventBus
 * describing the change. The selection state lives in the FriendItem objects, not in the views, so
 * it survives view recycling.
 */
package com.melnerio.app.avroom.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.public_chat_hall.bean.FriendItem;
import com.melnerio.app.ui.widget.NobleAvatarView;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.utils.ToastUtils;

import app.event.AitFriendEvent;

import app.image.ImageLoader2;

import org.greenrobot.eventbus.EventBus;

public class InviteFriendListAdapter extends BaseQuickAdapter<FriendItem, BaseViewHolder> {

    private Activity activity;

    public InviteFriendListAdapter(Activity activity) {
        super(R.layout.item_public_chat_hall_friend_list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendItem item) {
        // A null item leaves the row untouched.
        if (item == null) return;

        UserInfo userInfo = item.getUserInfo();
        CheckBox cb = helper.getView(R.id.cb_friend);

        // The divider is hidden only on the last row: with 5 items, positions 0 to 3 show it and
        // position 4 does not. A null description falls back to a string resource, while an empty
        // one is shown as it is.
        helper.setText(R.id.tv_userName, userInfo.getNick())
                .setText(R.id.tv_user_desc, userInfo.getUserDesc() != null ? userInfo.getUserDesc() : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc))
                .setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount() - 1);


        NobleAvatarView nobleAvatarView = helper.getView(R.id.noble_avatar_view);
        nobleAvatarView.resizeViews(47f, 70f, 13f);
        nobleAvatarView.loadAvatar(userInfo.getAvatar(), userInfo.getNobleUsers());

        // 性别
        AppCompatImageView ivGender = helper.getView(R.id.iv_gender);
        // Gender 1 gets the male icon. Every other value, including an unset one, gets the female
        // icon.
        if (userInfo.getGender() == 1) {
            ivGender.setImageResource(R.drawable.ic_gender_male);
        } else {
            ivGender.setImageResource(R.drawable.ic_gender_female);
        }

        // 贵族等级
        ImageView ivNobleLevel = helper.getView(R.id.iv_noble_level);
        // The noble badge shows only when the user has noble data and that level maps to a
        // non-empty badge name. Otherwise the view is hidden.
        if (userInfo.getNobleUsers() != null) {
            ivNobleLevel.setVisibility(View.VISIBLE);
            String badge = NobleUtil.getBadgeByLevel(userInfo.getNobleUsers().getLevel());
            if (!TextUtils.isEmpty(badge)) {
                NobleUtil.loadResource(badge, ivNobleLevel);
            } else {
                ivNobleLevel.setVisibility(View.GONE);
            }
        } else {
            ivNobleLevel.setVisibility(View.GONE);
        }

        // 用户等级
        ImageView ivUserLevel = helper.getView(R.id.iv_user_level);
        // Hiding first matters because rows are recycled: a row that showed a badge for an earlier
        // user would keep it when this user has no URL.
        ivUserLevel.setVisibility(View.GONE);
        if (userInfo.getUserLevelVo() != null && !TextUtils.isEmpty(userInfo.getUserLevelVo().getExperUrl())) {
            ivUserLevel.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrlNoAnimation(mContext, userInfo.getUserLevelVo().getExperUrl(), ivUserLevel);
        }

        // 用户魅力等级
        ImageView ivCharmLevel = helper.getView(R.id.iv_charm_level);
        // Same reset-then-show pattern as the experience badge above, using the charm URL.
        ivCharmLevel.setVisibility(View.GONE);
        if (userInfo.getUserLevelVo() != null && !TextUtils.isEmpty(userInfo.getUserLevelVo().getCharmUrl())) {
            ivCharmLevel.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrlNoAnimation(mContext, userInfo.getUserLevelVo().getCharmUrl(), ivCharmLevel);
        }

        // 是否选中
        cb.setChecked(item.isChecked());

        // 点击事件
        helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 有选择数量限制
                int selectCount = 0;
                // Checked items are counted over the whole data list on each tap, so the cost
                // grows with the list size.
                for (FriendItem item : getData()) {
                    if (item.isChecked()) {
                        selectCount++;
                    }
                }
                // Only new selections are blocked at the cap. With 20 already checked, tapping an
                // unchecked row shows a toast and stops, while tapping a checked row still
                // unchecks it and the count drops to 19.
                if (selectCount == 20 && !item.isChecked()) {
                    ToastUtils.show("最多只能选择20个好友哦");
                    return;
                }
                // The checkbox view and the item flag flip together, so the display and the data
                // agree without a rebind.
                cb.setChecked(!cb.isChecked());
                item.setChecked(!item.isChecked());
                // The flag is read after it flips, so type "0" follows a selection and "1" a
                // deselection. The uid is sent as a string.
                EventBus.getDefault().post(new AitFriendEvent()
                        .setType(item.isChecked() ? "0" : "1")
                        .setUid(String.valueOf(userInfo.getUid()))
                        .setNick(userInfo.getNick()));
            }
        });

    }
}
