package com.melnerio.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * The device's id as the app reports it: the Android ID of this app on this device.
 */
public final class DeviceIdUtil {
    private DeviceIdUtil() {
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
