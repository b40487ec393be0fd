// Stand-in for the NetEase IM SDK's internals (com.netease.nimlib): an account's profile on the IM server.
package com.netease.nimlib;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

class UserImpl implements NimUserInfo {
    final String account;
    String name;
    String avatar;
    GenderEnum gender = GenderEnum.UNKNOWN;

    UserImpl(String account) {
        this.account = account;
    }

    @Override public String getAccount() { return account; }
    @Override public String getName() { return name; }
    @Override public String getAvatar() { return avatar; }
    @Override public GenderEnum getGenderEnum() { return gender; }
}
