/*
 * Shows the notice that a user opened their room, and enters that room on tap. Both the text and
 * the click read the uid from the OpenRoomNotiAttachment.
 */
package com.melnerio.app.ui.im.chat;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.core.im.custom.bean.OpenRoomNotiAttachment;

/**
 * A followed user opened their room: the notice, and a tap enters the room.
 */
public class MsgViewHolderOnline extends MsgViewHolderBase {
    private TextView content;

    public MsgViewHolderOnline(BaseMultiItemFetchLoadAdapter adapter) {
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
        // The cast requires that this holder only be bound to messages carrying an
        // OpenRoomNotiAttachment.
        OpenRoomNotiAttachment attachment = (OpenRoomNotiAttachment) message.getAttachment();
        // The uid is turned into the account string, and its display name is looked up as a
        // one-to-one session title. That name fills the string resource's placeholder.
        String nick = UserInfoHelper.getUserTitleName(String.valueOf(attachment.getUid()), SessionTypeEnum.P2P);
        content.setText(context.getString(R.string.msg_open_room_notice, nick));
    }

    @Override
    protected void onItemClick() {
        // The room is opened by the same uid the notice names, so the tap enters the room of the
        // user shown.
        AVRoomActivity.startRoom(context, ((OpenRoomNotiAttachment) message.getAttachment()).getUid());
    }
}
