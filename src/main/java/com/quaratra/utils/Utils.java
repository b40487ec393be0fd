package com.quaratra.utils;

import android.app.Application;

/**
 * Holds the Application that the library helpers resolve their context from; BaseApp.init2 sets it.
 */
public final class Utils {
    private static Application app;

    private Utils() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
