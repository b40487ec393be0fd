package com.melnerio.library.utils.config;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * The app's basic settings, set once by the Application: its context, the channel it was
 * distributed through, and the folders it keeps files in.
 */
public enum BasicConfig {
    INSTANCE;

    private static final String CHANNEL_KWAI = "kuaishou";
    private static final String CHANNEL_BYTE_DANCE = "bytedance";

    private Context appContext;
    private String channel;

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isKwaiChannel() {
        return CHANNEL_KWAI.equals(channel);
    }

    public boolean isByteDanceChannel() {
        return CHANNEL_BYTE_DANCE.equals(channel);
    }

    /** The app's own folder on external storage, or in internal storage when there is none. */
    public File getRootDir() {
        File dir = appContext.getExternalFilesDir(null);
        return dir != null ? dir : appContext.getFilesDir();
    }

    public File getImageDir() {
        File dir = new File(getRootDir(), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
