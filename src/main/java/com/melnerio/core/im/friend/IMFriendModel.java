/*
 * Answers friend questions from the NIM FriendService and loads friend profiles page by page
 * through UserModel. The closed-tip accounts are held only in the memory of the single instance,
 * so they are gone after the process restarts.
 */
package com.melnerio.core.im.friend;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Single;

/**
 * The user's IM friends (mutual follows), and the chats where the "not friends yet" tip was
 * closed.
 */
public class IMFriendModel {
    private final Set<String> closeTipsAccounts = new HashSet<>();

    /**
     * Holder class: the instance is built on the first call to get(), through class
     * initialization.
     */
    private static final class Helper {
        private static final IMFriendModel INSTANCE = new IMFriendModel();
    }

    public static IMFriendModel get() {
        return Helper.INSTANCE;
    }

    private IMFriendModel() {
    }

    public List<String> getMyFriendsAccounts() {
        List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        // Returns a copy, or an empty list when the service gives null, so callers can change it
        // without touching the SDK's list.
        return accounts == null ? new ArrayList<>() : new ArrayList<>(accounts);
    }

    public boolean isMyFriend(String account) {
        return NIMClient.getService(FriendService.class).isMyFriend(account);
    }

    /** One page (from 1) of the friends' profiles. */
    public Single<List<UserInfo>> getMyFriendsUserInfos(int page, int pageSize) {
        List<String> accounts = getMyFriendsAccounts();
        // Example: page 2 with pageSize 20 gives from 20. Page 0 or below clamps to 0 and acts as
        // page 1.
        int from = Math.max(0, (page - 1) * pageSize);
        // Past the end, an empty page comes back without a profile request.
        if (from >= accounts.size()) {
            return Single.just(new ArrayList<>());
        }
        // The end is clamped: with 45 friends, page 3 of 20 loads accounts 40 to 44.
        return UserModel.get().loadUserInfoByUids(accounts.subList(from, Math.min(accounts.size(), from + pageSize)));
    }

    public void addCloseTipsAccount(String account) {
        // Adding the same account twice changes nothing.
        closeTipsAccounts.add(account);
    }

    public boolean hasCloseTips(String account) {
        return closeTipsAccounts.contains(account);
    }
}
