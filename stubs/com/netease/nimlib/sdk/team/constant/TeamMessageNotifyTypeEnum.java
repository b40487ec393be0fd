// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): whether this account is notified of a team's messages.
package com.netease.nimlib.sdk.team.constant;

public enum TeamMessageNotifyTypeEnum {
    All, Mute
}
