// Stand-in for the Tencent LiteAV/TRTC SDK (not served here): the SDK's logger, writing to the Android log.
package com.tencent.liteav.base;

public class Log {
    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
