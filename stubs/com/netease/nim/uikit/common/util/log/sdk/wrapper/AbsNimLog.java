// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): AbsNimLog, the SDK-style log.
package com.netease.nim.uikit.common.util.log.sdk.wrapper;

import android.util.Log;

public class AbsNimLog {
    private static final String TAG = "NIM";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
