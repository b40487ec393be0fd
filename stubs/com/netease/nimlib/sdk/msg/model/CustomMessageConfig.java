// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): per-message switches.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    /** Whether an offline receiver gets a push notification. */
    public boolean enablePush = true;
    /** Whether the message counts as unread on the receiving side. */
    public boolean enableUnreadCount = true;
}
