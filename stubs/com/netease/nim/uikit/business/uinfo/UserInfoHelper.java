// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the names accounts and conversations show under.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserInfoHelper {

    /** The account's nick, else the account itself. */
    public static String getUserName(String account) {
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : account;
    }

    /** "我" for the logged-in account, else its name. */
    public static String getUserDisplayName(String account) {
        if (account != null && account.equals(NimUIKit.getAccount())) {
            return "我";
        }
        return getUserName(account);
    }

    /** The title of a conversation: the peer's name, or the team's. */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeamById(id);
            return team != null && !TextUtils.isEmpty(team.getName()) ? team.getName() : id;
        }
        if (id != null && id.equals(NimUIKit.getAccount())) {
            return "我的电脑";
        }
        return getUserName(id);
    }
}
