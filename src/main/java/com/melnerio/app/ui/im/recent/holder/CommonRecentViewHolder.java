package com.melnerio.app.ui.im.recent.holder;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.draggablebubbles.BubbleMessageTouchListener;
import com.netease.nim.uikit.common.ui.draggablebubbles.MessageBubbleView;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.melnerio.app.R;
import com.melnerio.app.vip.VipHelper;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.SystemUidUtil;

/**
 * Row for a one-to-one recent chat. It adds gender and VIP display to the shared binding, and pops
 * the unread bubble with an explosion when the bubble is dragged away.
 */
public class CommonRecentViewHolder extends RecentViewHolder{

    /**
     * Last user fetched for this row. It is reused when the row is bound again to the same
     * contact, which saves another lookup.
     */
    private UserInfo userInfo;

    public CommonRecentViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @SuppressLint("CheckResult")
    private void loadNoble(RecentContact recentContact) {
        // Noble views are reset before any early return, so a recycled row never keeps the
        // previous contact's noble images.
        mIvNobleHeadWear.setVisibility(View.INVISIBLE);
        mIvNobleLevel.setVisibility(View.GONE);
        mIvNobleBadge.setVisibility(View.GONE);
        if (recentContact == null) {
            return;
        }
        String contactId = recentContact.getContactId();
        // System accounts show no gender or VIP icon and skip the user lookup.
        if (SystemUidUtil.isSystemUid(contactId)) {
            ivUserGender.setVisibility(View.GONE);
            ivVipIcon.setVisibility(View.GONE);
            return;
        }
        // Here the contact id is parsed as a numeric uid.
        if (userInfo != null && userInfo.getUid() == Long.parseLong(contactId)) {
            setupUserInfo(userInfo);
        } else {
            UserModel.get().getUserInfo(Long.parseLong(contactId))
            .subscribe(info -> {
                // The holder may have been bound to another contact while the lookup ran. A result
                // for a different uid is dropped so it cannot overwrite the current row.
                if (info.getUid() != Long.parseLong(contactId)) return;
                setupUserInfo(info);
                this.userInfo = info;
            });
        }
    }

    private void setupUserInfo(UserInfo info){
        ivUserGender.setVisibility(View.VISIBLE);
        // Gender 1 shows the male icon; every other value shows the female icon.
        if (info.getGender() == 1) {
            ivUserGender.setImageResource(R.drawable.ic_gender_male);
        } else {
            ivUserGender.setImageResource(R.drawable.ic_gender_female);
        }

        VipHelper.showVipIcon(ivVipIcon, info.getUserVipInfoVO());
        VipHelper.setVipNickColor(tvNickname, info.getUserVipInfoVO(), "#FF333333");
    }

    @Override
    protected String getContent(RecentContact recent) {
        return descOfMsg(recent);
    }

    @Override
    protected String getOnlineStateContent(RecentContact recent) {
        if (recent.getSessionType() == SessionTypeEnum.P2P
                && NimUIKit.enableOnlineState()) {
            return NimUIKit.getOnlineStateContentProvider().getSimpleDisplay(recent.getContactId());
        } else {
            return super.getOnlineStateContent(recent);
        }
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

        ivCharmLevel = holder.getView(R.id.iv_charm_level);
        ivUserGender = holder.getView(R.id.iv_user_gender);
        mIvNobleHeadWear = holder.getView(R.id.noble_head_wear);
        mIvNobleLevel = holder.getView(R.id.iv_noble_level);
        mIvNobleBadge = holder.getView(R.id.iv_user_badge);
        ivVipIcon = holder.getView(R.id.iv_vip_icon);

        // Dragging the bubble turns off touch on DropManager until the drag ends. On release it
        // records this contact as current and completes the drop.
        MessageBubbleView.attach(tvUnread , new BubbleMessageTouchListener.BubbleDisappearListener() {
            @Override
            public void dismiss(View anchor) {
                DropManager.getInstance().setCurrentId(recent);
                DropManager.getInstance().down(tvUnread, tvUnread.getText().toString());
                DropManager.getInstance().dropCompleted(recent);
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
    }

    @Override
    public void refresh(BaseViewHolder helper, RecentContact recent, final int position) {
        // This is true only on the change from unread to read: for example, 3 unread at the last
        // bind and 0 now. lastUnreadCount is updated right after, so the next bind compares
        // against this count.
        final boolean isRemove = (lastUnreadCount > 0) && (recent.getUnreadCount() == 0);
        lastUnreadCount = recent.getUnreadCount();

        updateBackground(helper, recent, position);
        loadNoble(recent);
        loadPortrait(recent);
        updateNickLabel(recent);
        updateOnlineState(recent);
        updateMsgLabel(helper, recent);
        updateNewIndicator(recent);
        if (isRemove) {
            // The explosion plays only when DropManager's current id is the string "0".
            Object hitMark = DropManager.getInstance().getCurrentId();
            if (hitMark instanceof String) {
                String sessinId = (String) hitMark;
                if (sessinId.equals("0")) {

                    imgUnreadExplosion.setImageResource(R.drawable.explosion);
                    imgUnreadExplosion.setVisibility(View.VISIBLE);
                    // The animation start and the rebind of the item are deferred to a later pass
                    // of the message loop. The rebind uses the item's current adapter position.
                    new Handler().post(() -> {
                        ((AnimationDrawable) imgUnreadExplosion.getDrawable()).start();
                        getAdapter().notifyItemChanged(getAdapter().getViewHolderPosition(position));
                    });
                }
            }
        } else {
            imgUnreadExplosion.setVisibility(View.GONE);
        }
    }
}
