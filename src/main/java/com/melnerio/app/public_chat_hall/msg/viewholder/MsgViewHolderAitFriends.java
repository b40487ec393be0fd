/*
 * Renders an @-friends message through the stock text holder, taking the text from the
 * attachment's AitFriendsInfo content instead of the message body. An attachment without info
 * shows as empty text.
 */
package com.melnerio.app.public_chat_hall.msg.viewholder;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.melnerio.core.public_chat_hall.attachment.AitFriendsAttachment;
import com.melnerio.core.public_chat_hall.bean.AitFriendsInfo;

/**
 * A hall message that @-s friends: shown as the text its sender typed.
 */
public class MsgViewHolderAitFriends extends MsgViewHolderText {

    public MsgViewHolderAitFriends(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getDisplayText() {
        // The message must carry an AitFriendsAttachment, or this cast throws ClassCastException.
        AitFriendsInfo info = ((AitFriendsAttachment) message.getAttachment()).getAitFriendsInfo();
        return info == null ? "" : info.getContent();
    }
}
