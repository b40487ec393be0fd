/*
 * Shows the member list; each row has an avatar, a presence icon, the name with a gender icon, an
 * owner badge, level icons and an optional remove button. Taps go to one MemberActionListener. A
 * member counts as in a room when getCurrentRoomUid is non-null: that flag picks the party icon
 * over the online icon and a red name, and is passed along with avatar and name taps. The remove
 * button appears only when the adapter was built as removable and the member is not the owner.
 * Click handlers are set on each bind and read the listener at tap time, so setListener works
 * before or after data is shown.
 */
package com.melnerio.app.talsalin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.talsalin.bean.TalsaLinMemberListMemberInfo;

import java.util.List;

import app.image.ImageLoader2;

public class TalsaLinMemberListAdapter extends BaseQuickAdapter<TalsaLinMemberListMemberInfo, BaseViewHolder> {

    /**
     * Loaded once in the constructor and shared by all rows.
     */
    private final Drawable maleIcon;
    private final Drawable femaleIcon;
    private Context context;
    /**
     * Fixed at construction; true lets non-owner rows show the remove button.
     */
    private boolean removable;
    /**
     * May be null; each dispatch method checks it and drops the tap if it is unset.
     */
    private MemberActionListener listener;

    public TalsaLinMemberListAdapter(Context context, @Nullable List<TalsaLinMemberListMemberInfo> data, boolean removable) {
        super(R.layout.item_mini_world_member_list, data);
        this.context = context;
        this.removable = removable;
        maleIcon = ContextCompat.getDrawable(context, R.drawable.ic_gender_male);
        femaleIcon = ContextCompat.getDrawable(context, R.drawable.ic_gender_female);
    }

    @Override
    protected void convert(BaseViewHolder helper, TalsaLinMemberListMemberInfo item) {
        if (item == null) {
            return;
        }
        // A non-null room uid is the only test for being in a room; the online flag is read only
        // when this is false.
        boolean isInRoom = item.getCurrentRoomUid() != null;
        CircleImageView circleImageView = helper.getView(R.id.iv_member_avatar);
        ImageLoader2.loadSizedImage(context, item.getAvatar(), circleImageView, true);
        // The lambda captures this item and flag, so binding a recycled row replaces the listener
        // with one for the new member.
        circleImageView.setOnClickListener(v -> dispatchAvatarClick(item, isInRoom, v));
        ImageView imageInRoom = helper.getView(R.id.iv_member_in_party);
        ImageView imageOnline = helper.getView(R.id.iv_member_online);
        // The in-room and online icons never show together; in-room takes precedence.
        if (isInRoom) {
            imageInRoom.setVisibility(View.VISIBLE);
            imageOnline.setVisibility(View.GONE);
        } else {
            imageInRoom.setVisibility(View.GONE);
            imageOnline.setVisibility(item.isOnlineFlag() ? View.VISIBLE : View.GONE);
        }

        TextView action = helper.getView(R.id.tv_member_name_and_gender);
        if (isInRoom) {
            // Red text marks a member who is in a room, dark grey everyone else.
            action.setTextColor(Color.parseColor("#FF3B30"));
        } else {
            action.setTextColor(Color.parseColor("#333333"));
        }
        // A null or empty nick is shown as blank text.
        action.setText(TextUtils.isEmpty(item.getNick()) ? "" : item.getNick());
        // Gender 1 puts the male icon at the end of the text; any other value puts the female icon
        // there.
        if (item.getGender() == 1) {
            action.setCompoundDrawablesWithIntrinsicBounds(null, null, maleIcon, null);
        } else {
            action.setCompoundDrawablesWithIntrinsicBounds(null, null, femaleIcon, null);
        }
        action.setOnClickListener(v -> dispatchNameClick(item, isInRoom, v));
        helper.getView(R.id.iv_member_owner).setVisibility(item.isOwnerFlag() ? View.VISIBLE : View.GONE);
        ImageView expIcon = helper.getView(R.id.iv_user_level);
        ImageView charmIcon = helper.getView(R.id.iv_user_charm);
        UserLevelVo userLevelVo = item.getUserLevelVo();
        // Without a level object both icons are hidden; otherwise each icon shows only when its
        // URL is non-empty, so one can show without the other.
        if (userLevelVo == null) {
            expIcon.setVisibility(View.GONE);
            charmIcon.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(userLevelVo.getExperUrl())) {
                expIcon.setVisibility(View.GONE);
            } else {
                expIcon.setVisibility(View.VISIBLE);
                ImageLoader2.loadUrlNoAnimation(mContext, userLevelVo.getExperUrl(), expIcon);
            }
            if (TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
                charmIcon.setVisibility(View.GONE);
            } else {
                charmIcon.setVisibility(View.VISIBLE);
                ImageLoader2.loadUrlNoAnimation(mContext, userLevelVo.getCharmUrl(), charmIcon);
            }
        }
        ImageView remove = helper.getView(R.id.iv_member_remove);
        // Owner rows never show the remove button, even in removable mode.
        if (removable) {
            if (item.isOwnerFlag()) {
                remove.setVisibility(View.GONE);
            } else {
                remove.setVisibility(View.VISIBLE);
            }
        } else {
            remove.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden; a gone view receives no taps.
        remove.setOnClickListener(v -> dispatchRemoveClick(item, v));
    }


    private void dispatchRemoveClick(TalsaLinMemberListMemberInfo item, View v) {
        if (listener != null) {
            // Only the uid is passed; confirming and removing are left to the listener.
            listener.onRemoveClick(item.getUid());
        }
    }

    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

    private void dispatchNameClick(TalsaLinMemberListMemberInfo item, boolean isInRoom, View v) {
        if (listener != null) {
            // roomUid is null exactly when isInRoom is false, because both come from
            // getCurrentRoomUid.
            listener.onNameClick(item.getUid(), item.getCurrentRoomUid(), isInRoom);
        }
    }

    private void dispatchAvatarClick(TalsaLinMemberListMemberInfo item, boolean isInRoom, View v) {
        if (listener != null) {
            listener.onAvatarClick(item.getUid(), item.getCurrentRoomUid(), isInRoom);
        }
    }

    /**
     * Receives member taps; uid identifies the member, and roomUid is the member's current room
     * uid, or null when not in a room.
     */
    public interface MemberActionListener {
        void onRemoveClick(long uid);

        void onAvatarClick(long uid, Long roomUid, boolean isInRoom);

        void onNameClick(long uid, Long roomUid, boolean isInRoom);

    }
}
