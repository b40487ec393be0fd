// Stand-in for Umeng common SDK (com.umeng.umsdk, not served here): device id and MAC address read from the system.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class DeviceConfig {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
        String mac = info != null ? info.getMacAddress() : null;
        return mac != null ? mac : "";
    }
}
