// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): events of a recent conversations list.
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsCallback {
    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);
}
