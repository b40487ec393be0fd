// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): hands the SDK's profile changes to the registered observers.
package com.netease.nim.uikit.api.model.user;

import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In this stub, profile changes come straight from an SDK observer that the constructor registers
 * and never removes; each changed profile is put into NimUserInfoCache before the observers hear
 * of it. The UIKit's class is instead fed through a notify call.
 */
public class UserInfoObservable {
    private final List<UserInfoObserver> observers = new CopyOnWriteArrayList<>();

    public UserInfoObservable() {
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(new Observer<List<NimUserInfo>>() {
            @Override
            public void onEvent(List<NimUserInfo> users) {
                List<String> accounts = new ArrayList<>();
                for (NimUserInfo u : users) {
                    NimUserInfoCache.getInstance().put(u);
                    accounts.add(u.getAccount());
                }
                for (UserInfoObserver o : observers) {
                    o.onUserInfoChanged(accounts);
                }
            }
        }, true);
    }

    public void registerObserver(UserInfoObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}
