// Stand-in for NetEase Yidun QuickLogin (com.netease.nis, not served here): told whether the carrier gave the masked phone number.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}
