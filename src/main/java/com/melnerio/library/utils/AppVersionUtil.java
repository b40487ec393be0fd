package com.melnerio.library.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version name and code, from its package info.
 */
public final class AppVersionUtil {
    private AppVersionUtil() {
    }

    private static PackageInfo info(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /** The version name, or "" when the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = info(context).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The version code, or 0 when the package can't be read. */
    public static long getVersionCode(Context context) {
        try {
            return info(context).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
