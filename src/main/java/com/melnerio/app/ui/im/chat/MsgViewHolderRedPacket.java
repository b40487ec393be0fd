/*
 * Shows a red-packet balance message by reading the RedPacketAttachment's info and putting its
 * packet number into a formatted string.
 */
package com.melnerio.app.ui.im.chat;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.melnerio.app.R;
import com.melnerio.core.im.custom.bean.RedPacketAttachment;
import com.melnerio.core.redPacket.bean.RedPacketInfo;

/**
 * The user's cash red packet changed: the balance it holds now.
 */
public class MsgViewHolderRedPacket extends MsgViewHolderBase {
    private TextView content;

    public MsgViewHolderRedPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        // This reuses the online notice's layout, so that layout must keep a tv_content view.
        return R.layout.layout_msg_view_holder_online;
    }

    @Override
    protected void inflateContentView() {
        content = findViewById(R.id.tv_content);
    }

    @Override
    protected void bindContentView() {
        RedPacketInfo info = ((RedPacketAttachment) message.getAttachment()).getRedPacketInfo();
        // Missing info shows a balance of 0 instead of failing.
        content.setText(context.getString(R.string.msg_red_packet_balance, info == null ? 0 : info.getPacketNum()));
    }
}
