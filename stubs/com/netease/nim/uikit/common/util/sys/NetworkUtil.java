// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): NetworkUtil, whether the device is online.
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean getNetworkConnectionStatus(Context context) {
        return isNetAvailable(context);
    }
}
