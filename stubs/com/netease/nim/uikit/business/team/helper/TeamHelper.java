// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): team member names.
package com.netease.nim.uikit.business.team.helper;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

public class TeamHelper {

    /** "我" for the logged-in account, else the member's team nick, else its name. */
    public static String getTeamMemberDisplayName(String teamId, String account) {
        if (account != null && account.equals(NimUIKit.getAccount())) {
            return "我";
        }
        TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(teamId, account);
        if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
            return member.getTeamNick();
        }
        return UserInfoHelper.getUserName(account);
    }
}
