// Stand-in for the vivo push SDK (no Maven artifact): runs work on the main thread.
package com.vivo.push;

import android.os.Handler;
import android.os.Looper;

public final class m_2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void b(Runnable runnable) {
        MAIN.post(runnable);
    }
}
