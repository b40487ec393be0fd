// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): what a dragged-off unread bubble clears.
package com.netease.nim.uikit.common.ui.drop;

import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class DropManager {
    private static final DropManager INSTANCE = new DropManager();
    private boolean touchable = true;
    private Object currentId;

    public static DropManager getInstance() {
        return INSTANCE;
    }

    public boolean isTouchable() {
        return touchable;
    }

    /** Off while a bubble is being dragged, so no other one starts. */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /** What the bubble being dropped stands for: a RecentContact. */
    public void setCurrentId(Object id) {
        currentId = id;
    }

    public Object getCurrentId() {
        return currentId;
    }

    /** The bubble left its place showing this text; its touch listener draws it under the finger. */
    public void down(View view, String text) {
    }

    /** The bubble was dropped: the conversation it stood for is read. */
    public void dropCompleted(Object id) {
        if (id instanceof RecentContact) {
            RecentContact recent = (RecentContact) id;
            NIMClient.getService(MsgService.class).clearUnreadCount(recent.getContactId(), recent.getSessionType());
        }
    }
}
