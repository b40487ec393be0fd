// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the profiles the UIKit has seen, kept in memory.
package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NimUserInfoCache {
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();
    private final Map<String, NimUserInfo> users = new ConcurrentHashMap<>();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    /** The cached profile, else the one the SDK holds (then cached); null when unknown. */
    public NimUserInfo getUserInfo(String account) {
        if (account == null) {
            return null;
        }
        NimUserInfo user = users.get(account);
        if (user == null) {
            // On a miss this stub falls back to the SDK's local profile and caches it, unlike the
            // UIKit's cache, which answers only from its own map and gives null for an account it
            // does not hold.
            user = NIMClient.getService(UserService.class).getUserInfo(account);
            put(user);
        }
        return user;
    }

    /** Asks the IM server for the profile, caches it and hands it to the callback. */
    public void getUserInfoFromRemote(final String account, final RequestCallback<NimUserInfo> callback) {
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                    @Override
                    public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                        NimUserInfo user = result == null || result.isEmpty() ? null : result.get(0);
                        put(user);
                        if (callback == null) {
                            return;
                        }
                        if (exception != null) {
                            callback.onException(exception);
                        } else if (user != null) {
                            callback.onSuccess(user);
                        } else {
                            callback.onFailed(code == ResponseCode.RES_SUCCESS ? ResponseCode.RES_ENONEXIST : code);
                        }
                    }
                });
    }

    public void put(NimUserInfo user) {
        if (user != null) {
            users.put(user.getAccount(), user);
        }
    }

    void clear() {
        users.clear();
    }
}
