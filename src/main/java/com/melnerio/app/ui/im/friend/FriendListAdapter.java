/*
 * Binds each UserInfo to a friend list row and decides what taps on that row do, based on a list
 * type the host sets. convert fills the name, description, VIP, avatar, gender, official, noble
 * and level views, then wires the row, the avatar and the per-type action buttons. Taps that need
 * the host go through FriendActionListener; if no listener is set, those taps do nothing. Other
 * taps start a chat or profile screen using the Activity passed to the constructor. The click
 * handlers read listType when tapped, while convert reads it when binding, so set it before rows
 * are bound.
 */
package com.melnerio.app.ui.im.friend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.room_chat.activity.NimRoomP2PMessageActivity;
import com.melnerio.app.support.LevelIconHelper;
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.app.ui.widget.NobleAvatarView;
import com.melnerio.app.vip.VipHelper;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.StringExtensionKt;

public class FriendListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    /**
     * Host activity, used to start screens and to read strings and colours.
     */
    private Activity activity;
    /**
     * Selects row behaviour; the default 0 makes a row tap open a P2P chat and shows no action
     * button.
     */
    private int listType = 0;
    /**
     * Receives row taps for types 4 and 6 and taps on the send or invite button; while null, those
     * taps are ignored.
     */
    private FriendActionListener clickListener;

    public void setClickListener(FriendActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public FriendListAdapter(Activity activity) {
        super(R.layout.list_item_friend_new);
        this.activity = activity;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    protected void convert(BaseViewHolder holder, UserInfo userInfo) {
        // A null item returns early, so the recycled row keeps whatever it showed before.
        if (userInfo == null) {
            return;
        }
        // The nickname goes through subAndReplaceDot with 8 as its limit. A null description falls
        // back to the msg_no_user_desc string, though type 7 overwrites this field further down.
        holder.setText(R.id.tv_userName, StringExtensionKt.subAndReplaceDot(userInfo.getNick(), 8))
                .setText(R.id.tv_user_desc, userInfo.getUserDesc() != null ? userInfo.getUserDesc() : holder.itemView.getContext().getResources().getString(R.string.msg_no_user_desc));
        ImageView ivVipIcon = holder.getView(R.id.iv_vip_icon);
        VipHelper.showVipIcon(ivVipIcon, userInfo.getUserVipInfoVO());
        VipHelper.setVipNickColor(holder.getView(R.id.tv_userName), userInfo.getUserVipInfoVO(), "#FF333333");
        NobleAvatarView nobleAvatarView = holder.getView(R.id.noble_avatar_view);
        nobleAvatarView.resizeViews(55f, 75f, 15f);
        nobleAvatarView.loadAvatar(userInfo.getAvatar(), userInfo.getNobleUsers());
        nobleAvatarView.setOnClickListener(v -> onAvatarClick(userInfo, v));
        AppCompatImageView ivGender = holder.getView(R.id.iv_gender);
        // Only gender 1 gets the male icon; any other value, including an unset one, shows the
        // female icon.
        if (userInfo.getGender() == 1) {
            ivGender.setImageResource(R.drawable.ic_gender_male);
        } else {
            ivGender.setImageResource(R.drawable.ic_gender_female);
        }

        View ivOfficial = holder.getView(R.id.iv_user_official);
        ivOfficial.setVisibility(userInfo.isOfficial() ? View.VISIBLE : View.GONE);
        ImageView ivNoble = holder.getView(R.id.iv_noble_level);
        // The badge shows only when noble data exists and getBadgeByLevel returns a non-empty
        // name. Every other path hides it, so a recycled row never keeps a stale badge.
        if (userInfo.getNobleUsers() != null) {
            ivNoble.setVisibility(View.VISIBLE);
            String name = NobleUtil.getBadgeByLevel(userInfo.getNobleUsers().getLevel());
            if (!TextUtils.isEmpty(name)) {
                NobleUtil.loadResource(name, ivNoble);
            } else {
                ivNoble.setVisibility(View.GONE);
            }
        } else {
            ivNoble.setVisibility(View.GONE);
        }

        ImageView IvcharmLevel = holder.getView(R.id.iv_charm_level);
        ImageView IvwealthLevel = holder.getView(R.id.iv_user_level);
        UserLevelVo ul = userInfo.getUserLevelVo();
        // Charm and wealth icons are decided separately. Each one shows only when LevelIconHelper
        // returns a resource for its sequence, and both hide when there is no level data at all.
        if (ul != null) {
            Integer charmIcon = LevelIconHelper.INSTANCE.getCharmIcon(ul.charmLevelSeq);
            Integer wealthIcon = LevelIconHelper.INSTANCE.getWealthIcon(ul.experLevelSeq);
            if (charmIcon != null) {
                IvcharmLevel.setImageResource(charmIcon);
                IvcharmLevel.setVisibility(View.VISIBLE);
            } else {
                IvcharmLevel.setVisibility(View.GONE);
            }
            if (wealthIcon != null) {
                IvwealthLevel.setImageResource(wealthIcon);
                IvwealthLevel.setVisibility(View.VISIBLE);
            } else {
                IvwealthLevel.setVisibility(View.GONE);
            }
        } else {
            IvcharmLevel.setVisibility(View.GONE);
            IvwealthLevel.setVisibility(View.GONE);
        }
        holder.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listType is read at tap time: 0 opens a P2P chat, 4 and 6 go to the listener, 5
                // opens the room P2P chat, and 7 and 8 open the profile. Any other type, such as
                // 1, 2 or 3, ignores the row tap.
                switch (listType) {
                    case 0:
                        String uid = String.valueOf(userInfo.getUid());
                        NimP2PMessageActivity.start(getHostActivity(), uid);
                        break;
                    case 4:
                    case 6:
                        if (clickListener != null)
                            clickListener.onFriendAction(userInfo);
                        break;
                    case 5:
                        NimRoomP2PMessageActivity.start(getHostActivity(), String.valueOf(userInfo.getUid()));
                        break;
                    case 7:
                    case 8:
                        UserInfoActivity.Launcher.start(getHostActivity(), userInfo.getUid());
                        break;
                    default:
                        break;
                }
            }
        });
        // list types 1, 2 and 8 show a send button, type 7 shows the CP invite button
        if (listType == 1 || listType == 2 || listType == 8) {
            holder.getView(R.id.tv_send).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_send).setOnClickListener(v -> onSendClick(userInfo, v));
        } else if (listType == 7) {
            TextView tvInvite = holder.getView(R.id.tv_invite_cp);
            tvInvite.setVisibility(View.VISIBLE);
            FriendListAdapter adapter = this;
            // cpState 1 shows the invited text and 2 shows the has_cp text, both with the button
            // disabled. Any other value, such as 0, shows invite_cp and leaves the button
            // tappable.
            int cpState = userInfo.getCpState();
            tvInvite.setEnabled(cpState != 1 && cpState != 2);
            String cpText = cpState == 1? activity.getResources().getString(R.string.invite_cp_state_invited)
                    : cpState == 2 ?  activity.getResources().getString(R.string.has_cp) : activity.getResources().getString(R.string.invite_cp);
            tvInvite.setText(cpText);
            tvInvite.setOnClickListener(v -> adapter.onInviteCpClick(userInfo, v));

            // For type 7 the description line is replaced by "ID：" plus the user's erbanNo, in
            // grey at size 12, overriding the text set at the top of convert.
            TextView tv_user_desc = holder.getView(R.id.tv_user_desc);
            tv_user_desc.setText("ID："+userInfo.getErbanNo());
            tv_user_desc.setTextColor(ContextCompat.getColor(activity,R.color.color_999999));
            tv_user_desc.setTextSize(12);
        }
    }

    private void onAvatarClick(UserInfo userInfo, View v) {
        // Only types 0, 7 and 8 open the profile from the avatar; for other types the avatar tap
        // does nothing.
        if (listType == 0 || listType == 7 || listType == 8) {
            UserInfoActivity.Launcher.start(activity, userInfo.getUid());
        }
    }

    private void onSendClick(UserInfo userInfo, View v) {
        if (clickListener != null)
            clickListener.onFriendAction(userInfo);
    }

    /**
     * Forwards exactly like onSendClick; what follows depends on the listener the host registered,
     * which for type 7 starts CP invitation.
     */
    private void onInviteCpClick(UserInfo userInfo, View v) {
        if (clickListener != null)
            clickListener.onFriendAction(userInfo);
    }

    private Activity getHostActivity() {
        return activity;
    }

    public interface FriendActionListener {
        void onFriendAction(UserInfo info);
    }
}
