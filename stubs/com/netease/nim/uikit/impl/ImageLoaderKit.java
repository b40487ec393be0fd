// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): keeps the avatars of the account's friends in the image cache.
package com.netease.nim.uikit.impl;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class ImageLoaderKit {
    private final Context context;

    ImageLoaderKit(Context context) {
        this.context = context;
    }

    /** Starts loading the avatars of the logged-in account's friends into the image cache. */
    public void buildImageCache() {
        for (String account : NIMClient.getService(FriendService.class).getFriendAccounts()) {
            NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);
            if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(context).load(user.getAvatar()).preload();
            }
        }
    }
}
