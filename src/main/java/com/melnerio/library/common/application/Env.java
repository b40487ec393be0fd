/*
 * Chooses the running environment from a value saved in private SharedPreferences, cached in
 * memory after the first read. Debug mode needs both the Debug environment and a debuggable build.
 */
package com.melnerio.library.common.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

public class Env {
    private static final String PREFS = "env";
    private static final String KEY_ENV = "env_type";

    private static boolean debuggable;

    private static EnvType envType;

    public enum EnvType {
        Debug(0), Staging(1), Release(2);

        public int code;

        EnvType(int code) {
            this.code = code;
        }

        /**
         * Maps a stored code back to its constant; any code other than 0, 1 or 2 returns null.
         */
        public static EnvType create(int code) {
            if (code == Debug.code) {
                return Debug;
            } else if (code == Staging.code) {
                return Staging;
            } else if (code == Release.code) {
                return Release;
            }
            return null;
        }
    }

    public static boolean isDebugMode() {
        // Recomputed from the application flags on every call, which needs BaseApp to be
        // initialized.
        debuggable = (BaseApp.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Example: a debuggable build whose saved environment is Staging still returns false.
        return EnvType.Debug == getCurrentEnv() &&
                debuggable;
    }

    /**
     * The environment chosen on the lab screen, kept across restarts (it takes effect on the next
     * start); Release until one is chosen.
     */
    public static EnvType getCurrentEnv() {
        if (envType == null) {
            // With no saved key the default is Release's code 2; an unknown saved code makes
            // create return null, so Release is used as well.
            EnvType saved = EnvType.create(prefs().getInt(KEY_ENV, EnvType.Release.code));
            envType = saved != null ? saved : EnvType.Release;
        }
        return envType;
    }

    public static void changeEnv(EnvType type) {
        // Only the stored value changes, not the cached envType; type must be non-null because its
        // code is read.
        prefs().edit().putInt(KEY_ENV, type.code).apply();
    }

    private static SharedPreferences prefs() {
        return BaseApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
