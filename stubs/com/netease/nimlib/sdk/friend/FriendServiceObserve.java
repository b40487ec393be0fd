// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): friend and blacklist change events of the logged-in account.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

public interface FriendServiceObserve {
    void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register);

    void observeBlackListChangedNotify(Observer<BlackListChangedNotify> observer, boolean register);
}
