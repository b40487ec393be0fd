/*
 * Keeps the process Application in a static field that init2 sets, also initializing Utils with
 * it. getContext and getApplication return null until init2 has run.
 */
package com.melnerio.library.common.application;

import android.app.Application;
import android.content.Context;

import com.quaratra.utils.Utils;

public abstract class BaseApp extends Application {
    public static Application application;

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isDebug() {
        // Depends on getContext, so calling it before init2 fails.
        return Env.isDebugMode();
    }

    public static void init2(Application application) {
        BaseApp.application = application;
        Utils.init(application);
    }
}
