// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): hands the SDK's friend and blacklist changes to the registered observers.
package com.netease.nim.uikit.api.model.contact;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactChangedObservable {
    private final List<ContactChangedObserver> observers = new CopyOnWriteArrayList<>();

    public ContactChangedObservable() {
        FriendServiceObserve service = NIMClient.getService(FriendServiceObserve.class);
        service.observeFriendChangedNotify(new Observer<FriendChangedNotify>() {
            @Override
            public void onEvent(FriendChangedNotify n) {
                for (ContactChangedObserver o : observers) {
                    if (!n.getAddedOrUpdatedFriendAccounts().isEmpty()) {
                        o.onAddedOrUpdatedFriends(n.getAddedOrUpdatedFriendAccounts());
                    }
                    if (!n.getDeletedFriendAccounts().isEmpty()) {
                        o.onDeletedFriends(n.getDeletedFriendAccounts());
                    }
                }
            }
        }, true);
        service.observeBlackListChangedNotify(new Observer<BlackListChangedNotify>() {
            @Override
            public void onEvent(BlackListChangedNotify n) {
                for (ContactChangedObserver o : observers) {
                    if (!n.getAddedAccounts().isEmpty()) {
                        o.onAddUserToBlackList(n.getAddedAccounts());
                    }
                    if (!n.getRemovedAccounts().isEmpty()) {
                        o.onRemoveUserFromBlackList(n.getRemovedAccounts());
                    }
                }
            }
        }, true);
    }

    public void registerObserver(ContactChangedObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }
}
