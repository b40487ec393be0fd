// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): LogUtil, debug log lines.
package com.netease.nim.uikit.common.util.log;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "UIKit";

    public static void print(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(String label, Object value) {
        Log.d(TAG, label + value);
    }
}
