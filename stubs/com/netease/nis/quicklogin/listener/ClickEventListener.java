// Stand-in for NetEase Yidun QuickLogin (com.netease.nis, not served here): told of clicks on the login screen.
package com.netease.nis.quicklogin.listener;

public interface ClickEventListener {
    void onClick(int viewType, int code);
}
