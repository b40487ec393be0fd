/*
 * Shows an @-me notice in the reused online-notice layout and routes a tap by the attachment's
 * router type and room id. The content view is looked up in inflateContentView and read in
 * bindContentView. Both binding and the tap cast the attachment to AitMeAttachment.
 */
package com.melnerio.app.public_chat_hall.msg.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.melnerio.app.R;
import com.melnerio.app.ui.im.ImActionDispatcher;
import com.melnerio.core.public_chat_hall.attachment.AitMeAttachment;
import com.melnerio.core.public_chat_hall.bean.AitMeInfo;

/**
 * A friend @-ed the user in the public chat hall: the notice, and a tap goes where it leads (the
 * hall).
 */
public class MsgViewHolderAitMe extends MsgViewHolderBase {
    private TextView content;

    public MsgViewHolderAitMe(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_online;
    }

    @Override
    protected void inflateContentView() {
        content = findViewById(R.id.tv_content);
    }

    @Override
    protected void bindContentView() {
        AitMeInfo info = ((AitMeAttachment) message.getAttachment()).getAitMeInfo();
        content.setText(info == null ? "" : info.getContent());
    }

    @Override
    protected void onItemClick() {
        AitMeInfo info = ((AitMeAttachment) message.getAttachment()).getAitMeInfo();
        if (info != null) {
            // Without info the tap does nothing; otherwise ImActionDispatcher picks the
            // destination from the router type, with the room id as its target.
            ImActionDispatcher.handleAction(context, info.getRouterType(), info.getRoomId());
        }
    }
}
