/*
 * Gives the native layer, which constructs this class and calls getGateway, the Wi-Fi gateway as
 * the int from WifiManager's DhcpInfo. It returns 0 when there is no application context, or when
 * reading the Wi-Fi service throws, in which case the error is logged under TAG.
 */
package com.tencent.trtc;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.Log;
import com.tencent.liteav.base.annotations.CalledByNative;
import com.tencent.liteav.base.annotations.JNINamespace;

@JNINamespace("trtc")
class TrtcGetGateway {
    private static final String TAG = "TrtcBaseGetGateway";

    @CalledByNative
    TrtcGetGateway() {
    }

    @CalledByNative
    public int getGateway() {
        Context context = ContextUtils.getApplicationContext();

        if (context == null) {
            return 0;
        }

        int gateway = 0;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            gateway = wifiManager.getDhcpInfo().gateway;
        } catch (Throwable e) {
            Log.e(TAG, "getGateway error " + e.getMessage());
        }
        return gateway;
    }

}
