// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): an account's profile as the IM server keeps it.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

public interface NimUserInfo extends UserInfo {
    GenderEnum getGenderEnum();
}
