// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): collects tracking records and sends
// them on; there is no tracking service here, so sending writes them to the log.
package com.alibaba.security.common.track;

import android.util.Log;

import com.alibaba.security.common.track.model.TrackLog;

import java.util.ArrayList;
import java.util.List;

public class RPTrack {
    private static final List<TrackLog> PENDING = new ArrayList<>();

    /** Keeps the record until the next send. */
    public static synchronized void f(TrackLog log) {
        if (log != null) {
            PENDING.add(log);
        }
    }

    /** Sends the kept records. */
    public static synchronized void g() {
        for (TrackLog log : PENDING) {
            Log.i("RPTrack", log.layer + "/" + log.service + "/" + log.method + " " + log.msg);
        }
        PENDING.clear();
    }
}
