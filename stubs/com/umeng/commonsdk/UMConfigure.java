// Stand-in for Umeng common SDK (com.umeng.umsdk, not served here): the OAID comes from the device's
// MSA identifier service, which this host lacks, so the listener gets an empty OAID.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static void getOaid(Context context, OnGetOaidListener listener) {
        if (listener != null) {
            listener.onGetOaid("");
        }
    }
}
