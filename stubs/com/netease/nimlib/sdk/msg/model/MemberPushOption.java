// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): which team members are pushed a team message whatever their settings.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.List;

public class MemberPushOption implements Serializable {
    private boolean forcePush = true;
    private String forcePushContent;
    private List<String> forcePushList;

    public boolean isForcePush() {
        return forcePush;
    }

    public void setForcePush(boolean forcePush) {
        this.forcePush = forcePush;
    }

    public String getForcePushContent() {
        return forcePushContent;
    }

    public void setForcePushContent(String forcePushContent) {
        this.forcePushContent = forcePushContent;
    }

    public List<String> getForcePushList() {
        return forcePushList;
    }

    public void setForcePushList(List<String> forcePushList) {
        this.forcePushList = forcePushList;
    }
}
