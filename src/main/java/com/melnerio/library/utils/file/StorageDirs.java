/*
 * Picks directories on external storage when it is mounted and WRITE_EXTERNAL_STORAGE is granted,
 * and falls back to the app's internal cache dir otherwise. Each public getter runs the same
 * mounted-and-permission check through hasWritePermission before using external storage. The
 * getters differ in their starting folder, whether they create the requested subfolder, and
 * whether the fallback keeps the subfolder name.
 */
package com.melnerio.library.utils.file;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public final class StorageDirs {

    public static File getAppCacheDir(Context context, String name) {
        File appCacheDir = null;
        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasWritePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        // Also covers the case where the check passed but getExternalCacheDir returned null
        // because mkdirs failed.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        if (name != null) {
            // The named subfolder is appended but never created here. A null name returns the
            // cache dir itself.
            appCacheDir = new File(appCacheDir, name);
        }
        return appCacheDir;
    }

    private static File getExternalCacheDir(Context context) {
        // external cache dir in the app data dir
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        // Resolves to <external storage>/Android/data/<package name>/cache.
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
            try {
                // The .nomedia marker tells the media scanner to skip this folder. It is written
                // only when the folder is first created, and a failure is ignored because the
                // folder is still usable.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                // ignored
            }
        }

        return appCacheDir;
    }

    public static File getExternalRootDir(Context context, String dirName) {
        File rootDir = null;
        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasWritePermission(context)) {
            rootDir = Environment.getExternalStorageDirectory();
        }
        if (rootDir == null) {
            rootDir = context.getCacheDir();
        }
        if (!TextUtils.isEmpty(dirName)) {
            // A null or empty dirName returns the root itself. Otherwise the subfolder is created,
            // but the mkdirs result is not checked.
            rootDir = new File(rootDir, dirName);
            if (!rootDir.exists())
                rootDir.mkdirs();
        }
        return rootDir;
    }

    public static File getStorageDir(Context context, String dirName) {
        File rootDir = null;
        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasWritePermission(context)) {
            rootDir = new File(Environment.getExternalStorageDirectory(), dirName);
        }
        if (rootDir == null || !rootDir.exists()) {
            // An existing external folder is returned as is. If mkdirs fails, the plain cache dir
            // is returned without dirName, unlike getExternalRootDir.
            if (rootDir != null && !rootDir.mkdirs()) {
                rootDir = context.getCacheDir();
            }

            // Reached when storage is unmounted or the permission is missing.
            if (rootDir == null) {
                rootDir = context.getCacheDir();
            }
        }
        return rootDir;
    }

    public static boolean hasWritePermission(Context context) {
        // Counts the permission as held if either the calling process or this app has it granted.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
