// Stand-in for NetEase Yidun QuickLogin (com.netease.nis, not served here): one-tap login through the mobile carrier. It
// needs a SIM card and the carrier's gateway, which this host doesn't have, so prefetching the number and
// logging in both answer that one-tap login is unavailable, and the app falls back to its phone login.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    private static final String UNAVAILABLE = "one-tap login is unavailable: no SIM card or carrier network";
    private static QuickLogin instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private UnifyUiConfig uiConfig;

    private QuickLogin() {
    }

    public static synchronized QuickLogin getInstance(Context context, String businessId) {
        if (instance == null) {
            instance = new QuickLogin();
        }
        return instance;
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
        uiConfig = config;
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        main.post(() -> listener.onGetMobileNumberError("", UNAVAILABLE));
    }

    public void onePass(QuickLoginTokenListener listener) {
        main.post(() -> listener.onGetTokenError("", UNAVAILABLE));
    }
}
