// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): friends, the blacklist and per-account notify settings.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

public interface FriendService {
    List<String> getFriendAccounts();

    boolean isMyFriend(String account);

    InvocationFuture<Void> addToBlackList(String account);

    InvocationFuture<Void> removeFromBlackList(String account);

    boolean isInBlackList(String account);

    List<String> getBlackList();

    /** Whether messages from the account raise a notice. */
    InvocationFuture<Void> setMessageNotify(String account, boolean notify);
}
