// Stand-in for the Tencent LiteAV/TRTC SDK (not served here): holds the application Context the SDK was started with.
package com.tencent.liteav.base;

import android.content.Context;

public class ContextUtils {
    private static volatile Context applicationContext;

    public static void initApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
