// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): profile change events.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserServiceObserve {
    void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register);
}
