// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): the engine's global settings.
package com.zego.zegoliveroom;

import android.util.Log;

public class ZegoLiveRoom {
    public static void setTestEnv(boolean useTestEnv) {
        Log.i("ZegoLiveRoom", "test env " + useTestEnv);
    }

    /** A "key=value" engine setting. */
    public static void setConfig(String config) {
        Log.i("ZegoLiveRoom", "config " + config);
    }
}
