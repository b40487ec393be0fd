// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): friend and blacklist changes of the logged-in account.
package com.netease.nim.uikit.api.model.contact;

import java.util.List;

public interface ContactChangedObserver {
    void onAddedOrUpdatedFriends(List<String> accounts);

    void onDeletedFriends(List<String> accounts);

    void onAddUserToBlackList(List<String> accounts);

    void onRemoveUserFromBlackList(List<String> accounts);
}
