// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): what a conversation screen does for its message list and input panel.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface ModuleProxy {
    /** Sends the message; false when the screen refuses it. */
    boolean sendMessage(IMMessage message);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onItemFooterClick(IMMessage message);

    /** The messages to show out of those that arrived. */
    List<IMMessage> filterMessage(List<IMMessage> messages);
}
