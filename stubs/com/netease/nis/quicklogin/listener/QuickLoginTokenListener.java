// Stand-in for NetEase Yidun QuickLogin (com.netease.nis, not served here): told whether one-tap login got the carrier's token.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, String msg);
}
