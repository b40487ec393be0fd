package com.melnerio.app.ui.im.recent.holder;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.TeamMemberAitHelper;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.ui.draggablebubbles.BubbleMessageTouchListener;
import com.netease.nim.uikit.common.ui.draggablebubbles.MessageBubbleView;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.melnerio.app.R;
import com.melnerio.app.ui.im.recent.TeamExt;
import com.melnerio.core.im.custom.bean.LuckyMoneyAttachment;
import com.melnerio.core.im.custom.bean.LuckyMoneyTipsAttachment;

/**
 * Row for a team recent chat. It prefixes the sender's name, shows @ alerts, hides the unread
 * count for muted teams, and marks one team type with an extra icon.
 */
public class TeamRecentViewHolder extends RecentViewHolder {

    private Team team;
    private ImageView ivTalsaLin;

    public TeamRecentViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    private String getTeamUserDisplayName(String teamId, String userAccount) {
        return TeamHelper.getTeamMemberDisplayName(teamId, userAccount);
    }

    @Override
    protected String getContent(RecentContact recent) {
        String message = descOfMsg(recent);
        String fromAccount = recent.getFromAccount();
        MsgAttachment msgAttachment = recent.getAttachment();
        // The sender prefix is added only for messages from another member, and never for
        // notification or lucky money attachments.
        if (!TextUtils.isEmpty(fromAccount) && !fromAccount.equals(NimUIKit.getAccount()) &&
                !(msgAttachment instanceof NotificationAttachment) &&
                !(msgAttachment instanceof LuckyMoneyAttachment) &&
                !(msgAttachment instanceof LuckyMoneyTipsAttachment)) {
            String nickName = getTeamUserDisplayName(recent.getContactId(), fromAccount);
            message = nickName + ": " + message;
            // @ data stays on the contact after it is read, so it is cleared here once the unread
            // count is 0. For example, 2 unread with an @ shows the alert, while 0 unread clears
            // it.
            if (TeamMemberAitHelper.hasAitExtension(recent)) {
                if (recent.getUnreadCount() == 0) { // 已读后，仍旧保存了@数据，清除之
                    TeamMemberAitHelper.clearRecentContactAited(recent);
                } else { // 未读时，显示@我的提示
                    message = TeamMemberAitHelper.getAitAlertString(message);
                }
            }
        }
        return message;
    }

    @Override
    public void inflate(BaseViewHolder holder, RecentContact recent) {
        imgHead = holder.getView(R.id.img_head);
        tvNickname = holder.getView(R.id.tv_nickname);
        tvMessage = holder.getView(R.id.tv_message);
        tvUnread = holder.getView(R.id.unread_number_tip);
        imgUnreadExplosion = holder.getView(R.id.unread_number_explosion);
        tvDatetime = holder.getView(R.id.tv_date_time);
        imgMsgStatus = holder.getView(R.id.img_msg_status);
        tvOnlineState = holder.getView(R.id.tv_online_state);
        msgNotifyIcon = holder.getView(R.id.iv_mute_notification);
        ivTalsaLin = holder.getView(R.id.iv_mini_world_img);

        // Dismissing the bubble records this contact and starts the drop. Dragging blocks touch on
        // DropManager until release.
        MessageBubbleView.attach(tvUnread , new BubbleMessageTouchListener.BubbleDisappearListener() {
            @Override
            public void dismiss(View anchor) {
                DropManager.getInstance().setCurrentId(recent);
                DropManager.getInstance().down(tvUnread, tvUnread.getText().toString());
            }

            @Override
            public void dragStart(View anchor) {
                DropManager.getInstance().setTouchable(false);
            }

            @Override
            public void dragFinish(View anchor) {
                DropManager.getInstance().setTouchable(true);
            }
        });

        // The team is queried synchronously on every inflate and may be null. refresh relies on it
        // for the mute state and the mini world icon.
        team = NIMClient.getService(TeamService.class).queryTeamBlock(recent.getContactId());
    }

    @Override
    public void refresh(BaseViewHolder helper, RecentContact recent, int position) {
        // This is true only when the previous bind had unread messages and this one has none.
        final boolean isRemove = (lastUnreadCount > 0) && (recent.getUnreadCount() == 0);
        lastUnreadCount = recent.getUnreadCount();

        updateBackground(helper, recent, position);
        loadPortrait(recent);
        updateOnlineState(recent);
        updateNickLabel(recent);
        updateMsgLabel(helper, recent);

        // Muted teams show no unread count; the bubble is set to 0 instead.
        if (!isNotifyIconShow(recent)) {
            updateNewIndicator(recent);
        } else {
            setUnRead(0);
        }

        updateMsgNotifyIcon(recent);

        if (isRemove) {
            Object hitMark = DropManager.getInstance().getCurrentId();
            if(hitMark instanceof String) {
                String sessinId = (String) hitMark;
                if(sessinId.equals("0")) {

                    imgUnreadExplosion.setImageResource(R.drawable.explosion);
                    imgUnreadExplosion.setVisibility(View.VISIBLE);
                    new Handler().post(new Runnable() {
                        public void run() {
                            ((AnimationDrawable) imgUnreadExplosion.getDrawable()).start();
                            getAdapter().notifyItemChanged(getAdapter().getViewHolderPosition(position));
                        }
                    });
                }
            }
        } else {
            imgUnreadExplosion.setVisibility(View.GONE);
        }

        //mini world
        if (ivTalsaLin != null){
            if (team != null) {
                String miniVal = team.getExtServer();
                TeamExt teamExt = null;
                int type = 0;
                // The server extension is parsed as JSON into TeamExt. An empty value, or a parse
                // that yields null, leaves the type at 0.
                if (!TextUtils.isEmpty(miniVal) && (teamExt = new Gson().fromJson(miniVal, TeamExt.class)) != null) {
                    type = teamExt.getType();
                }
                // Only type 2 shows the mini world icon.
                if (type == 2) {
                    ivTalsaLin.setVisibility(View.VISIBLE);
                } else {
                    ivTalsaLin.setVisibility(View.GONE);
                }
            } else {
                ivTalsaLin.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void updateMsgNotifyIcon(RecentContact recent) {
        super.updateMsgNotifyIcon(recent);
        // msgNotifyIcon is bound only in this class's inflate, so this override depends on inflate
        // having run first.
        msgNotifyIcon.setVisibility(isNotifyIconShow(recent) ? View.VISIBLE : View.GONE);
    }

    private boolean isNotifyIconShow(RecentContact recent) {
        // The mute icon shows only for Team sessions whose team was found and is set to Mute; a
        // null team counts as not muted.
        if (recent.getSessionType() == SessionTypeEnum.Team && team != null) {
            if (team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute) {
                return true;
            }
        }
        return false;
    }

}
