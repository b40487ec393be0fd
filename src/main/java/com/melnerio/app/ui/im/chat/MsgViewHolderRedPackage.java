/*
 * Renders a server-wide red packet notice in one of three states: claimed, open or expired. A
 * packet is claimed when its envelope id is a key in the map from DemoCache.readRedPackage.
 * Otherwise it stays open for half an hour after the message time and then expires. Only the open
 * state shows the sender, a full-opacity card and a tap that enters the sender's room.
 */
package com.melnerio.app.ui.im.chat;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.core.DemoCache;
import com.melnerio.core.im.custom.bean.RedPackageAttachment;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.redpackage.RedPackageNotifyInfo;
import com.melnerio.core.utils.CurrentTimeUtils;

import java.util.Map;

import app.dialog3.CommonDialog;
import com.melnerio.core.utils.LogUtils;

public class MsgViewHolderRedPackage extends MsgViewHolderBase {

    private TextView tvNickname;
    private TextView tvAll;
    private TextView tvTip;

    /**
     * 1000 * 60 * 30 = 1,800,000 ms, which is compared against the message age.
     */
    private int halfHour = 1000 * 60 * 30;

    public MsgViewHolderRedPackage(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
    @Override
    protected void bindContentView() {
        Map<String, Long> redMap = DemoCache.readRedPackage();
        RedPackageAttachment attachment = (RedPackageAttachment) message.getAttachment();
        RedPackageNotifyInfo redPackageNotifyInfo = attachment.getRedPackageNotifyInfo();
        String redEnvelopeId = redPackageNotifyInfo.getRedEnvelopeId();
        // 已经领取过的
        LogUtils.log("getTime = " + message.getTime());
        // The claimed check runs first, so a claimed packet never shows as open, even within the
        // half hour.
        if (redMap != null && redMap.containsKey(redEnvelopeId)) {
            tvNickname.setText("红包已领取");
            tvAll.setVisibility(View.GONE);
            tvTip.setText("可前往账单查看详情");
            contentContainer.setAlpha(0.5f);
            // 还没有领取的
        } else if (CurrentTimeUtils.getCurrentTime() - message.getTime() < halfHour) {   // 还没有过期的，超过半个小时就过期了
            tvNickname.setText(redPackageNotifyInfo.getSendUserNick());
            tvAll.setText("发出了一个全服红包");
            // Visibility and alpha are set in every branch because the holder is reused and may
            // still carry the dimmed or hidden state from an earlier message.
            tvAll.setVisibility(View.VISIBLE);
            tvTip.setText("点击进房领取>");
            contentContainer.setAlpha(1f);
            // 点击进入房间
            CommonDialog.ActionListener listener = () -> AVRoomActivity.startRoomWithNotify(context, redPackageNotifyInfo.getRoomUid(), 5, redPackageNotifyInfo.getSendUserNick(), redPackageNotifyInfo);
            contentContainer.setOnClickListener(view -> {
                // A room owner who is on mic in a different room must confirm leaving first. In
                // the same room, or when not on mic, the room opens at once.
                if (AvRoomDataManager.get().isOwnerOnMic() && AvRoomDataManager.get().getRoomUid() != redPackageNotifyInfo.getRoomUid()) {
                    new CommonDialog(context).showOkCancelFlag("是否下麦退出当前房间?", true, listener);
                } else {
                    listener.onOk();
                }
            });
        } else {   // 过期的
            tvNickname.setText("红包已失效");
            tvAll.setVisibility(View.GONE);
            tvTip.setText("下次要快点来哦~");
            contentContainer.setAlpha(0.5f);
        }
    }

    @Override
    protected void inflateContentView() {
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvAll = (TextView) findViewById(R.id.tv_all);
        tvTip = (TextView) findViewById(R.id.tv_tip);
    }

    /**
     * Left empty, so taps are handled only by the contentContainer listener set in the open state.
     */
    @Override
    protected void onItemClick() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.message_item_red_package;
    }

    /**
     * Both sides return 0 instead of a bubble drawable id.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
