package com.melnerio.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * What the web pages are told about the device: its model, its carrier and its network.
 */
public final class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The SIM's operator code (MCC and MNC, such as "46000"), or "" without a SIM. */
    public static String getIspType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    /** The active network's ConnectivityManager type (TYPE_WIFI, TYPE_MOBILE, ...), or -1 with none. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
