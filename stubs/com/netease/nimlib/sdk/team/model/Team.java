// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a team (group chat).
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    TeamTypeEnum getType();

    String getCreator();

    int getMemberCount();

    /** The extension the app's server set on the team. */
    String getExtServer();

    /** Whether the logged-in account is a member. */
    boolean isMyTeam();

    /** How the logged-in account is notified of the team's messages. */
    TeamMessageNotifyTypeEnum getMessageNotifyType();
}
