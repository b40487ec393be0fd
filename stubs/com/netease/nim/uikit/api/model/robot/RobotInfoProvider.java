// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the robot accounts of the app.
package com.netease.nim.uikit.api.model.robot;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class RobotInfoProvider {

    /** The robot with this account; the in-process IM server keeps no robot accounts, so none is. */
    public UserInfo getRobotByAccount(String account) {
        return null;
    }
}
