package com.melnerio.app.ui.im.recent.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.draggablebubbles.BubbleView;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.melnerio.app.R;
import com.melnerio.core.helper.ImHelperUtils;

import recent.RecentContactsAdapter;

/**
 * Base row for the recent contacts list. convert always runs inflate before refresh, so subclasses
 * bind their view fields in inflate and refresh can rely on them.
 */
public abstract class RecentViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, RecentContact> {

    /**
     * Unread count from this holder's previous bind. refresh compares it with the new count to
     * spot the moment a conversation becomes read.
     */
    protected int lastUnreadCount = 0;
    protected TextView tvNickname;
    protected TextView tvMessage;
    protected TextView tvDatetime;
    protected BubbleView tvUnread;
    protected ImageView imgUnreadExplosion; //爆炸出现view
    protected HeadImageView imgHead;
    protected ImageView imgMsgStatus;
    protected TextView tvOnlineState;
    protected ImageView msgNotifyIcon;
    protected AppCompatImageView ivCharmLevel;
    protected AppCompatImageView mIvNobleHeadWear;
    protected AppCompatImageView mIvNobleLevel;
    protected AppCompatImageView mIvNobleBadge;
    protected AppCompatImageView ivUserGender;
    protected ImageView ivVipIcon;

    public RecentViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    protected abstract String getContent(RecentContact recent);

    protected abstract void inflate(BaseViewHolder holder, RecentContact recent);

    protected abstract void refresh(BaseViewHolder helper, RecentContact recent, int position);

    /**update unread count*/
    protected void setUnRead(int count) {
        tvUnread.setNumText(count);
    }

    protected String descOfMsg(RecentContact recent) {
        return ImHelperUtils.getMsgDigest(recent);
    }

    protected RecentContactsCallback getCallback() {
        // The owning adapter must be a RecentContactsAdapter, or the cast throws
        // ClassCastException.
        return ((RecentContactsAdapter) getAdapter()).getCallback();
    }

    /**
     * Empty by default, which updateOnlineState treats as a signal to hide the online state.
     */
    protected String getOnlineStateContent(RecentContact recent) {
        return "";
    }

    @Override
    public void convert(BaseViewHolder holder, RecentContact recent, int position, boolean isScrolling) {
        inflate(holder, recent);
        refresh(holder, recent, position);
        holder.getConvertView().setOnClickListener(v -> {
            if (getCallback() != null) {
                getCallback().onItemClick(recent);
            }
        });
    }

    protected void loadPortrait(RecentContact recent) {
        // Only P2P and Team sessions load an avatar; other session types keep what the recycled
        // view showed.
        if (recent.getSessionType() == SessionTypeEnum.P2P) {
            imgHead.loadBuddyAvatar(recent.getContactId());
        } else if (recent.getSessionType() == SessionTypeEnum.Team) {
            // The team is read from the local cache.
            Team team = TeamDataCache.getInstance().getTeamById(recent.getContactId());
            imgHead.loadTeamIconByTeam(team);
        }
    }

    protected void updateNickLabel(RecentContact recent) {
        final String contractId = recent.getContactId();
        final SessionTypeEnum sessionType = recent.getSessionType();
        switch (sessionType) {
            case Team:
                Team team = TeamDataCache.getInstance().getTeamById(recent.getContactId());
                // When the team is not cached, the nickname keeps its previous text.
                if (team != null) {
                    tvNickname.setText(team.getName());
                }
                break;
            default:
                String nickname = UserInfoHelper.getUserTitleName(contractId, sessionType);
                tvNickname.setText(nickname);
                break;
        }
    }

    protected void updateMsgLabel(com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder helper, RecentContact recent) {
        MoonUtil.identifyRecentVHFaceExpressionAndTags(helper.getContext(), tvMessage,
                getContent(recent), -1, 0.45f);

        MsgStatusEnum status = recent.getMsgStatus();
        // Only failed and sending messages show a status icon; every other status hides it.
        switch (status) {
            case fail:
                imgMsgStatus.setImageResource(R.drawable.nim_g_ic_failed_small);
                imgMsgStatus.setVisibility(View.VISIBLE);
                break;
            case sending:
                imgMsgStatus.setImageResource(R.drawable.nim_recent_contact_ic_sending);
                imgMsgStatus.setVisibility(View.VISIBLE);
                break;
            default:
                imgMsgStatus.setVisibility(View.GONE);
                break;
        }

        String time = TimeUtil.getTimeShowString(recent.getTime(), true);
        tvDatetime.setText(time);
    }

    protected void updateOnlineState(RecentContact recent) {
        if (recent.getSessionType() == SessionTypeEnum.Team) {
            tvOnlineState.setVisibility(View.GONE);
        } else {
            String content = getOnlineStateContent(recent);
            if (TextUtils.isEmpty(content)) {
                tvOnlineState.setVisibility(View.GONE);
            } else {
                tvOnlineState.setVisibility(View.VISIBLE);
                tvOnlineState.setText(content);
            }
        }
    }

    protected void updateNewIndicator(RecentContact recent) {
        setUnRead(recent.getUnreadCount());
    }

    protected void updateBackground(BaseViewHolder holder, RecentContact recent, int position) {
        // Bit 0 of the tag picks the background. When it is clear the row gets the sticky
        // selector, and when it is set it gets the plain touch background: tag 2 gives sticky, tag
        // 3 gives plain.
        if ((recent.getTag() & 1L) == 0) {
            holder.getConvertView().setBackgroundResource(R.drawable.nim_recent_contact_sticky_selecter);
        } else {
            holder.getConvertView().setBackgroundResource(R.drawable.bg_nim_msg_touch);
        }
    }

    /**
     * Does nothing here; TeamRecentViewHolder overrides it to show its mute icon.
     */
    protected void updateMsgNotifyIcon(RecentContact recent) {
    }
}
